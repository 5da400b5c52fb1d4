/*
 * Appends the NoteBatch in msg.obj to holdNotes while holding that list's lock, which other code
 * touching holdNotes must also take.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class MissEffectHandler extends Handler {
	
	final TwoRowSYNCActivity activity;
	
	MissEffectHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		synchronized(activity.holdNotes) {
			activity.holdNotes.add(((NoteBatch) msg.obj));
		}
	}
	
}
