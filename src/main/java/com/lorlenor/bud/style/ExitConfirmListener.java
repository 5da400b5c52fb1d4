/*
 * Finishes each activity in the application's recorded list.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.view.View;

/**
 * The exit overlay's confirm button: closes every screen the application has recorded.
 */
class ExitConfirmListener implements View.OnClickListener {
	final ShowTimeActivity activity;

	ExitConfirmListener(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View pView) {
		// getActivities returns null until initActivities has run, so that must happen before this
		// tap.
		for (Activity screen : this.activity.app.getActivities())
			screen.finish();
	}
}
