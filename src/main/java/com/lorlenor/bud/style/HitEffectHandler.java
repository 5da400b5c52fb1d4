/*
 * Plays hit feedback for the PianoImageView in msg.obj. It shows remainingNotes in the label,
 * slides and fades the note, fades the icon, vibrates for 200 ms, then clears isRunning and
 * schedules timerHandler.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class HitEffectHandler extends Handler {

	final TwoRowSYNCActivity activity;

	HitEffectHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		PianoImageView bubble = (PianoImageView) msg.obj;
		activity.bpmLabel.setText(String.valueOf(activity.remainingNotes));
		Animation translateAnimation = null;
		// Only notes taller than two note heights slide up. For example, with noteHeightPx 100 and
		// a 350 px note, the target Y is -350 + 100 = -250 over 500 ms.
		if (bubble.getHeight() > activity.noteHeightPx * 2.0D) {
			translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					(float) (-bubble.getHeight() + activity.noteHeightPx));
			translateAnimation.setDuration(500L);
		}
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
		alphaAnimation.setDuration(100L);
		// Ten repeats after the first run make the fade last about 11 × 100 = 1100 ms.
		alphaAnimation.setRepeatCount(10);
		AnimationSet hitAnimationSet = new AnimationSet(true);
		hitAnimationSet.setInterpolator(new LinearInterpolator());
		hitAnimationSet.setFillEnabled(true);
		hitAnimationSet.setFillAfter(true);
		if (bubble.getHeight() > activity.noteHeightPx * 2.0D) {
			hitAnimationSet.addAnimation(translateAnimation);
		}
		hitAnimationSet.addAnimation(alphaAnimation);
		// The icon starts the same alpha object that is also inside the set.
		activity.iconView.startAnimation(alphaAnimation);
		activity.vibrator.vibrate(200L);
		bubble.startAnimation(hitAnimationSet);
		// The empty message 0 reaches timerHandler 1500 ms after isRunning is cleared.
		activity.isRunning = false;
		activity.timerHandler.sendEmptyMessageDelayed(0, 1500L);
	}

}
