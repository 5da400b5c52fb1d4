/*
 * Runnable that refreshes the displayed lives count, then blinks the icon and the counter text and
 * vibrates the device for 200 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

class BlinkTask implements Runnable {
    final SYNCActivity activity;

    BlinkTask(SYNCActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.tempoText.setText(String.valueOf(this.activity.lives));
        Animation blink = new AlphaAnimation(1.0F, 0.5F);
        blink.setDuration(100L);
        // Each pass fades from full to half opacity in 100 ms, and the pass is repeated 10 more
        // times.
        blink.setRepeatCount(10);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillEnabled(true);
        // Fill-before applies the first frame before the start; with no fill-after, both views
        // return to their normal opacity once the set ends.
        set.setFillBefore(true);
        set.addAnimation(blink);
        // A single set instance drives both views, so they blink together.
        this.activity.iconView.startAnimation(set);
        this.activity.tempoText.startAnimation(set);
        this.activity.vibrator.vibrate(200L);
    }
}
