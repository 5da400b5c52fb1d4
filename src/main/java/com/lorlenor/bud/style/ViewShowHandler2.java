/*
 * Reveals views and updates lane progress according to what. Value 0 shows a PianoImageView and
 * starts its background animation, 1 does the same for its image drawable, and 4 only shows any
 * View. After that, what values 0 to 3 set lane progress 2, 5, 6 or 7 to 1f.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewShowHandler2 extends Handler {

	final SYNCActivity activity;

	ViewShowHandler2(final SYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// msgWhat 0
		if (msg.what == 0) {
			final PianoImageView aimage = (PianoImageView) msg.obj;
			aimage.setVisibility(View.VISIBLE);
			// The cast needs the background to be an AnimationDrawable, otherwise it throws
			// ClassCastException.
			final AnimationDrawable adrawable = (AnimationDrawable) aimage
					.getBackground();
			adrawable.start();
		}
		// msgWhat 1
		if (msg.what == 1) {
			final PianoImageView aimage = (PianoImageView) msg.obj;
			aimage.setVisibility(View.VISIBLE);
			final AnimationDrawable adrawable = (AnimationDrawable) aimage
					.getDrawable();
			adrawable.start();
		}
		// msgWhat 4
		if (msg.what == 4) {
			final View aimage = (View) msg.obj;
			aimage.setVisibility(View.VISIBLE);
		}
		// Values 2 and 3 change progress without touching any view.
		if (msg.what == 0) {
			activity.setLaneProgress(2, 1f);
		}
		if (msg.what == 1) {
			activity.setLaneProgress(5, 1f);
		}
		if (msg.what == 2) {
			activity.setLaneProgress(6, 1f);
		}
		if (msg.what == 3) {
			activity.setLaneProgress(7, 1f);
		}
	}
}
