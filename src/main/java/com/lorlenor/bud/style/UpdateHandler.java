/*
 * Message handler that routes what codes to the game activity: 0 shows game over and 1 shows the
 * result; other codes are ignored.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final AccleratorSYNCActivity activity;
	
	UpdateHandler(final AccleratorSYNCActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0)
			activity.showGameOver();
		if (msg.what == 1)
			activity.showResult();
	}
	
}
