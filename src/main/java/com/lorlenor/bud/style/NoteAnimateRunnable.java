package com.lorlenor.bud.style;

import android.os.Message;

/**
 * Starts the shared scale-out animation and removes the note after noteDuration.
 */
class NoteAnimateRunnable implements Runnable {
	final TwoRowSYNCActivity activity;
	private final PianoImageView view;
	
	NoteAnimateRunnable(TwoRowSYNCActivity activity, PianoImageView pView) {
		this.activity = activity;
		this.view = pView;
	}
	
	@Override
	public void run() {
		this.activity.bpmLabel.setText(String.valueOf(this.activity.remainingNotes));
		this.view.startAnimation(this.activity.fireAnimation);
		Message msg = new Message();
		msg.obj = this.view;
		// The delay should match fireAnimation's length so the view is not removed mid-animation.
		this.activity.gameOverHandler.sendMessageDelayed(msg, this.activity.noteDuration);
	}
}
