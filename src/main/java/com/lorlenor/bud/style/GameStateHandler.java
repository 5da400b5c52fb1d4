/*
 * Routes status messages to TwoRowSYNCActivity: what 0 shows game over, what 1 shows the result
 * screen, and any other value is ignored.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class GameStateHandler extends Handler {
	final TwoRowSYNCActivity activity;
	
	GameStateHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0) {
			this.activity.showGameOver();
		}

		if(msg.what == 1) {
			this.activity.showResultScreen();
		}

	}
}
