/*
 * Plays the miss effect on one note in TwoRowSYNCActivity. It shows remainingNotes in bpmLabel,
 * blinks the view and slides it up if it is tall. It then pauses the game and sends message 0 to
 * timerHandler after 1.5 s.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class NoteMissRunnable implements Runnable {
	private final PianoImageView view;
	final TwoRowSYNCActivity activity;
	
	NoteMissRunnable(TwoRowSYNCActivity activity, PianoImageView pView) {
		this.activity = activity;
		this.view = pView;
	}
	
	@Override
	public void run() {
		this.activity.bpmLabel.setText(String.valueOf(this.activity.remainingNotes));
		TranslateAnimation trans = null;
		// Only notes taller than twice noteHeightPx slide, by noteHeightPx minus the height. For
		// example, a 300 px note with noteHeightPx 100 moves up 200 px over 500 ms.
		if((double) this.view.getHeight() > this.activity.noteHeightPx * 2.0D) {
			trans = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (this.activity.noteHeightPx - this.view.getHeight()));
			trans.setDuration(500L);
		}

		AlphaAnimation scaleAnim = new AlphaAnimation(1.0F, 0.5F);
		scaleAnim.setDuration(100L);
		// A 100 ms fade with 10 repeats plays 11 times, about 1.1 s.
		scaleAnim.setRepeatCount(10);
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new LinearInterpolator());
		set.setFillEnabled(true);
		// fillAfter keeps the last frame, so the note stays half faded and in its moved position.
		set.setFillAfter(true);
		if((double)this.view.getHeight() > (double) this.activity.noteHeightPx * 2.0D) {
			set.addAnimation(trans);
		}

		set.addAnimation(scaleAnim);
		this.view.startAnimation(set);
		// Clearing isRunning makes GameLoopRunnable4 idle and LayoutRefreshHandler2 skip its
		// refresh.
		this.activity.isRunning = false;
		this.activity.timerHandler.sendEmptyMessageDelayed(0, 1500L);
	}
}
