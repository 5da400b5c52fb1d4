/*
 * Closes ShowTimeActivity's exit dialog by removing each view in exitViews from rootLayout, then
 * clears the flag and the list. When the dialog is not shown, a click does nothing.
 */
package com.lorlenor.bud.style;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
	final ShowTimeActivity activity;

	ClearSelectionClickListener( ShowTimeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View pView ) {
		if ( this.activity.exitDialogShown ) {
			for (int i = 0; i < this.activity.exitViews.size(); i++) {
				this.activity.rootLayout.removeView((View) this.activity.exitViews.get(i));
			}

			// Clearing this flag lets the launch listeners start activities again, since each of
			// them checks exitDialogShown first.
			this.activity.exitDialogShown = false;
			this.activity.exitViews.clear();
		}
	}
}
