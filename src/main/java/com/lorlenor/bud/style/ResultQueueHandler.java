/*
 * Appends the NoteBatch carried in msg.obj to the activity's holdTails list while holding that
 * list's lock. Any other obj type fails the cast.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ResultQueueHandler extends Handler {

	final SYNCActivity activity;

	ResultQueueHandler(final SYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		synchronized (activity.holdTails) {
			activity.holdTails.add((NoteBatch) msg.obj);
		}
	}
}
