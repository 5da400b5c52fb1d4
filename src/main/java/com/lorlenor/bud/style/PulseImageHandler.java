/*
 * Pulses a view and updates lane progress. With what 1, the ImageView in msg.obj scales from 1 to
 * 1.2 around its centre over 100 ms and keeps that size. Every message, whatever its what value,
 * then runs the setLaneProgress loop.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class PulseImageHandler extends Handler {

	final SYNCActivity activity;

	PulseImageHandler(final SYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			final ImageView pulseImageView = (ImageView) msg.obj;
			final Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			animation.setDuration(100);
			final AnimationSet animationSet = new AnimationSet(true);
			// large Animation
			animationSet.addAnimation(animation);
			animationSet.setFillEnabled(true);
			animationSet.setFillAfter(true);
			pulseImageView.startAnimation(animationSet);
		}

		// Across the loop, the calls are 96 on the first pass, then 101 followed by 105 on the
		// second, each with 1f.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				activity.setLaneProgress(96, 1f);
			}
			if (i == 1) {
				activity.setLaneProgress(101, 1f);
			}
			if (i == 1) {
				activity.setLaneProgress(105, 1f);
			}
		}
	}
}
