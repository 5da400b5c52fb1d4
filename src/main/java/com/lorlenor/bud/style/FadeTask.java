/*
 * Runnable that stops play on a bubble. It refreshes the lives text, blinks the bubble and leaves
 * it at half opacity, clears running, and sends finishHandler message 0 after 1500 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

class FadeTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    FadeTask(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    public void run() {
        this.activity.tempoText.setText(String.valueOf(this.activity.lives));
        Animation blink = new AlphaAnimation(1.0F, 0.5F);
        blink.setDuration(100L);
        blink.setRepeatCount(10);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillEnabled(true);
        // Fill-after keeps the last half-opacity frame on the bubble after the blinking ends.
        set.setFillAfter(true);
        set.addAnimation(blink);
        this.bubble.startAnimation(set);
        // With running false the game loop only sleeps, so no more beats, steps or frames are
        // processed.
        this.activity.running = false;
        this.activity.finishHandler.sendEmptyMessageDelayed(0, 1500L);
    }
}
