/*
 * Runnable that stops play on a bubble in the same way as the fade task, except that a bubble
 * taller than two line units first slides up. The bubble blinks and keeps its final state, running
 * is cleared, and finishHandler gets message 0 after 1500 ms. The lives text is refreshed first.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class FallAnimationTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    FallAnimationTask(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    public void run() {
        this.activity.tempoText.setText(String.valueOf(this.activity.lives));
        // Stays null for short bubbles; the same height test below decides whether the slide joins
        // the set, so a null is never added.
        Animation slide = null;
        if((double)this.bubble.getHeight() > 2.0D * this.activity.lineUnit) {
            // Moves the bubble up by its height minus one line unit; e.g. a height of 300 and a
            // lineUnit of 100 give -200 px over 500 ms.
            slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(-this.bubble.getHeight() + this.activity.lineUnit));
            slide.setDuration(500L);
        }

        Animation blink = new AlphaAnimation(1.0F, 0.5F);
        blink.setDuration(100L);
        blink.setRepeatCount(10);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillEnabled(true);
        // Fill-after holds both the shifted position and the half opacity once the set ends.
        set.setFillAfter(true);
        if((double)this.bubble.getHeight() > 2.0D * this.activity.lineUnit) {
            set.addAnimation(slide);
        }

        set.addAnimation(blink);
        this.bubble.startAnimation(set);
        // Play pauses here, and the finish message follows 1500 ms later.
        this.activity.running = false;
        this.activity.finishHandler.sendEmptyMessageDelayed(0, 1500L);
    }
}
