/*
 * Makes the view in msg.obj visible, then sets lane progress 4 to 1f for what 0, or lane 3 for
 * what 1. Other what values only reveal the view.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRevealHandler extends Handler {

	final SYNCActivity activity;

	ViewRevealHandler(final SYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final View img = (View) msg.obj;
		img.setVisibility(View.VISIBLE);
		if (msg.what == 0) {
			activity.setLaneProgress(4, 1f);
		}
		if (msg.what == 1) {
			activity.setLaneProgress(3, 1f);
		}
	}
}
