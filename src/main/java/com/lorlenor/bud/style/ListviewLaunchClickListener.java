/*
 * Opens ActivityListview with the "table" extra set to "pganqia". It does this only when the exit
 * dialog is hidden and isLicensed() returns true.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.view.View;

class ListviewLaunchClickListener implements View.OnClickListener {
	final ShowTimeActivity activity;

	ListviewLaunchClickListener(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View pView) {
		if (!this.activity.exitDialogShown && activity.isLicensed()) {
			Intent oIntent = new Intent(this.activity,ActivityListview.class);
			oIntent.putExtra("table", "pganqia");
			this.activity.startActivity(oIntent);
		}
	} 
}
