/*
 * When a note's animation ends, sends the view to gameOverHandler 100 ms later. The fired flag
 * limits this to the first end callback, so each view is queued at most once.
 */
package com.lorlenor.bud.style;

import android.os.Message;
import android.view.animation.Animation;

 class NoteAnimationEndListener implements
		android.view.animation.Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation pAnim) {
	}
	final TwoRowSYNCActivity activity;
	private final PianoImageView view;
	private boolean fired;

	NoteAnimationEndListener(TwoRowSYNCActivity activity,
			PianoImageView pView) {
		this.activity = activity;
		this.view = pView;
		this.fired = false;
	}

	@Override
	public void onAnimationEnd(Animation pAnim) {
		if (!this.fired) {
			this.fired = true;
			Message msg = new Message();
			msg.obj = this.view;
			this.activity.gameOverHandler.sendMessageDelayed(msg, 100);
		}
	}

	@Override
	public void onAnimationRepeat(Animation pAnim) {
	}
}
