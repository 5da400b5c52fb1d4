/*
 * Does what FadeVibrateRunnable does, but first writes remainingNotes into the counter and wraps
 * the alpha in a set. The one set object is started on both views, so they blink together.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

/**
 * Updates the remaining-notes counter, flashes it together with the start icon and vibrates.
 */
class FlashScoreRunnable implements Runnable {
    final AccleratorSYNCActivity activity;

    FlashScoreRunnable(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.remainingView.setText(String.valueOf(activity.remainingNotes));
        final Animation alpha = new AlphaAnimation(1,(float) 0.5);
        alpha.setDuration(100);
        // Repeat count 10 gives 11 passes of 100 ms each.
        alpha.setRepeatCount(10);
        AnimationSet animationSets = new AnimationSet(true);
        animationSets.setInterpolator(new LinearInterpolator());
        animationSets.setFillEnabled(true);
        // Fill-before without fill-after lets both views drop the half-opacity state when the
        // blink ends.
        animationSets.setFillBefore(true);
        animationSets.addAnimation(alpha);
        activity.startIconView.startAnimation(animationSets);
        activity.remainingView.startAnimation(animationSets);
        // Vibrates for 200 ms after both blinks have started.
        activity.vibrator.vibrate(200);
    }
}
