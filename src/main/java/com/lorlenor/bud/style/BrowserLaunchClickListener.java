/*
 * Opens Activity_browser with the "table" extra set to "mcouinzu". It does this only when
 * ShowTimeActivity's exit dialog is hidden and isLicensed() returns true.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.view.View;

class BrowserLaunchClickListener implements View.OnClickListener {
	final ShowTimeActivity activity;
	BrowserLaunchClickListener( ShowTimeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View pView ) {
		// While the exit dialog is showing, the && short-circuits, so isLicensed() is not called
		// at all.
		if ( !this.activity.exitDialogShown  && activity.isLicensed()) {
			Intent oIntent = new Intent( this.activity, Activity_browser.class );
			oIntent.putExtra( "table", "mcouinzu" );
			this.activity.startActivity( oIntent );
		}
	}
}
