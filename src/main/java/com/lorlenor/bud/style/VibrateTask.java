/*
 * Runnable that blinks the icon and the lives text with one shared animation and vibrates for 200
 * ms; unlike the blink task it does not set the text or a fill mode.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class VibrateTask implements Runnable {
    final SYNCActivity activity;

    VibrateTask(SYNCActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Animation blink = new AlphaAnimation(1.0F, 0.5F);
        blink.setDuration(100L);
        blink.setRepeatCount(10);
        this.activity.iconView.startAnimation(blink);
        this.activity.tempoText.startAnimation(blink);
        this.activity.vibrator.vibrate(200L);
    }
}
