/*
 * Feedback for a lost life: it refreshes the lives text, blinks the heart icon and the count text,
 * and vibrates for 200 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

/// <summary>
/// Flashes the heart icon and the life count, then vibrates
/// </summary>
class FlashRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    FlashRunnable(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countText.setText(String.valueOf(activity.livesLeft));
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
        alphaAnim.setDuration(100);
        alphaAnim.setRepeatCount(10);

        AnimationSet growSet =new AnimationSet(true);
        growSet.setInterpolator(new LinearInterpolator());
        growSet.setFillEnabled(true);
        // Without fill-after, both views go back to full opacity when the blink ends.
        growSet.setFillBefore(true);
        growSet.addAnimation(alphaAnim);

        activity.heartView.startAnimation(growSet);
        // One AnimationSet instance is started on both views.
        activity.countText.startAnimation(growSet);
        activity.vibrator.vibrate(200);
    }
}
