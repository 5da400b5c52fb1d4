/*
 * Signals an event without changing any text. One alpha animation is shared by startIconView and
 * remainingView, and the device vibrates for 200 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

// Flashes the start icon and the counter briefly and vibrates.
class FadeVibrateRunnable implements Runnable {
    final AccleratorSYNCActivity activity;

    FadeVibrateRunnable(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Animation alpha = new AlphaAnimation(1, (float) 0.5);
        alpha.setDuration(100);
        // Eleven 100 ms passes to half opacity. With no fill set, both views return to full
        // opacity afterwards.
        alpha.setRepeatCount(10);
        activity.startIconView.startAnimation(alpha);
        activity.remainingView.startAnimation(alpha);
        activity.vibrator.vibrate(200);
    }
}
