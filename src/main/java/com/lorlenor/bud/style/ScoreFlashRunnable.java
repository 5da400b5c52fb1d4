/*
 * Shows remainingNotes in bpmLabel, then blinks iconView and bpmLabel with one shared AnimationSet
 * and vibrates for 200 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

class ScoreFlashRunnable implements Runnable {
	final TwoRowSYNCActivity activity;
	
	ScoreFlashRunnable(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.bpmLabel.setText(String.valueOf(this.activity.remainingNotes));
		AlphaAnimation bpmanim = new AlphaAnimation(1.0F, 0.5F);
		bpmanim.setDuration(100L);
		// Fades from full to half opacity for 100 ms, repeated 10 more times, about 1.1 s in all.
		bpmanim.setRepeatCount(10);
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.setFillEnabled(true);
		// Only fillBefore is set, not fillAfter, so both views return to full opacity when the set
		// ends.
		animSet.setFillBefore(true);
		animSet.addAnimation(bpmanim);
		this.activity.iconView.startAnimation(animSet);
		this.activity.bpmLabel.startAnimation(animSet);
		this.activity.vibrator.vibrate(200L);
	}

}
