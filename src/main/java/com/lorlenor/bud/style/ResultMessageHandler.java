/*
 * Makes the View in msg.obj visible. For what 0 or 1, it also calls setNoteVolume with 4 or 3 at
 * full volume 1.0, and any other what value only shows the view.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResultMessageHandler extends Handler {

	final TwoRowSYNCActivity activity;

	ResultMessageHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		((View) msg.obj).setVisibility(View.VISIBLE);
		if (msg.what == 0) {
			activity.setNoteVolume(4,1.0F);
		}

		if (msg.what == 1) {
			activity.setNoteVolume(3,1.0F);
		}
	}

}
