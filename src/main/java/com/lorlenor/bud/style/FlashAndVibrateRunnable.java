/*
 * Flashes heartView and countText with one shared AlphaAnimation that fades to half opacity for
 * 100 ms and repeats 10 times, so it runs eleven times in all, then vibrates the device for 200
 * ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;

class FlashAndVibrateRunnable implements Runnable {
    final Acclerator_FulledSYNCActivity activity;

    FlashAndVibrateRunnable(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void run() {
        AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.5F);
        alphaanimation.setDuration(100L);
        alphaanimation.setRepeatCount(10);
        activity.heartView.startAnimation(alphaanimation);
        activity.countText.startAnimation(alphaanimation);
        activity.vibrator.vibrate(200L);
    }
}
