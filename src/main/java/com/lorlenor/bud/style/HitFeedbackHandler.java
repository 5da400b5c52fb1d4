/*
 * Plays the miss feedback for the note view passed as msg.obj. It refreshes the lives text, blinks
 * the icon and the note, vibrates, and stops the game loop by clearing running. It then asks
 * finishHandler to act 1500 ms later.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class HitFeedbackHandler extends Handler {

	final SYNCActivity activity;

	HitFeedbackHandler(final SYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final PianoImageView image = (PianoImageView) msg.obj;
		activity.tempoText.setText(String.valueOf(activity.lives));

		TranslateAnimation slideAnimation = null;

		// Only views taller than two line units slide. For example, with lineUnit 50 a view of
		// height 180 slides up by 130, leaving one unit in place.
		if (image.getHeight() > activity.lineUnit * 2.0) {
			slideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					(float) (-image.getHeight() + activity.lineUnit));
			slideAnimation.setDuration(500);
		}
		final AlphaAnimation blinkAnimation = new AlphaAnimation(1, 0.5f);
		blinkAnimation.setDuration(100);
		// Ten repeats after the first run give eleven 100 ms fades, about 1100 ms in total.
		blinkAnimation.setRepeatCount(10);

		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);
		if (image.getHeight() > activity.lineUnit * 2.0) {
			animationSet.addAnimation(slideAnimation);
		}
		animationSet.addAnimation(blinkAnimation);
		activity.iconView.startAnimation(blinkAnimation);
		activity.vibrator.vibrate(200);
		image.startAnimation(animationSet);
		activity.running = false;
		// The 1500 ms delay outlasts both the 500 ms slide and the blink before finishHandler is
		// reached.
		activity.finishHandler.sendEmptyMessageDelayed(0, 1500);
	}
}
