/*
 * Runs on this handler's looper: takes the PianoImageView in msg.obj, removes it from the game
 * layout and destroys its drawing cache.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {

	final TwoRowSYNCActivity activity;
	
	ExitHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        PianoImageView remove = (PianoImageView) msg.obj;
        activity.gameLayout.removeView(remove);
        remove.destroyDrawingCache();
	}

}
