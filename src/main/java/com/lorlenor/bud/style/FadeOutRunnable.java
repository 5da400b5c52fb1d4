/*
 * Game-over effect for one note. It refreshes the lives text and blinks the note between full and
 * half opacity. It sets running to false so the loop and handlers stop acting, and after 1500 ms
 * it sends what 0 to endHandler.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

/// <summary>
/// Blinks the note, stops the round and schedules the end message
/// </summary>
class FadeOutRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    FadeOutRunnable(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.countText.setText(String.valueOf(activity.livesLeft));
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
        alphaAnim.setDuration(100);
        // A 100 ms fade repeated 10 times plays 11 times, about 1.1 s, so it ends before the 1500
        // ms end message.
        alphaAnim.setRepeatCount(10);

        AnimationSet growSet =new AnimationSet(true);
        growSet.setInterpolator(new LinearInterpolator());
        growSet.setFillEnabled(true);
        // Fill-after keeps the note at half opacity once the blink stops.
        growSet.setFillAfter(true);

        growSet.addAnimation(alphaAnim);

        view.startAnimation(growSet);
        activity.running=false;
        activity.endHandler.sendEmptyMessageDelayed(0,1500);
    }
}
