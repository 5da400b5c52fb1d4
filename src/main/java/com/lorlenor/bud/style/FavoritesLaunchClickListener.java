/*
 * Opens ActivityListview with the "table" extra set to "favoritesongs". It does this only when the
 * exit dialog is hidden and isLicensed() returns true.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.view.View;

class FavoritesLaunchClickListener implements View.OnClickListener {
	final ShowTimeActivity activity;

	FavoritesLaunchClickListener(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View pView) {
		if (!this.activity.exitDialogShown && activity.isLicensed()) {
			Intent oIntent = new Intent(this.activity, ActivityListview.class);
			oIntent.putExtra("table", "favoritesongs");
			this.activity.startActivity(oIntent);
		}
	} 
}
