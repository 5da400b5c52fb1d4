/*
 * Gives TwoRowSYNCActivity a background thread with its own Looper and installs exitHandler on it.
 * GameLoopRunnable4 sends its delayed note batches to that handler.
 */
package com.lorlenor.bud.style;

import android.os.Looper;

class LooperThread4 extends Thread {
	final TwoRowSYNCActivity activity;

	LooperThread4( TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	public void run() {
		while(this.activity.canSpawn) {
			Looper.prepare();
			this.activity.exitHandler = new ItemQueueHandler2(this);

			Looper.loop();
		}

	}
}
