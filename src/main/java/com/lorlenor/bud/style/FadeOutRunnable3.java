/*
 * Ends a run. It refreshes the counter and blinks the given view inside a fill-after set, so the
 * view stays at half opacity afterwards. running is cleared immediately, while the endHandler
 * message waits 1500 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

// Runnable that updates the counter, flashes the given bubble, stops the run and notifies the end handler after 1.5 s.
class FadeOutRunnable3 implements Runnable {
    final AccleratorSYNCActivity activity;
    private final PianoImageView view;

    FadeOutRunnable3(AccleratorSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.remainingView.setText(String.valueOf(activity.remainingNotes));
        final Animation alpha = new AlphaAnimation(1, (float) 0.5);
        alpha.setDuration(100);
        // Repeat count 10 means 11 passes of 100 ms, about 1.1 s, finishing before the 1500 ms
        // message.
        alpha.setRepeatCount(10);
        AnimationSet animationSets = new AnimationSet(true);
        animationSets.setInterpolator(new LinearInterpolator());
        animationSets.setFillEnabled(true);
        animationSets.setFillAfter(true);
        animationSets.addAnimation(alpha);
        view.startAnimation(animationSets);
        // running is cleared before endHandler is scheduled, so it is already false throughout the
        // delay.
        activity.running = false;
        activity.endHandler.sendEmptyMessageDelayed(0, 1500);
    }
}
