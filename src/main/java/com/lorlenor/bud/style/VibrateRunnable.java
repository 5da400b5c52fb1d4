/*
 * Flashes iconView and bpmLabel toward half opacity and vibrates the device for 200 ms. A single
 * AlphaAnimation object drives both views.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

// =====================================================================
//  作用: 振动 + 闪烁动画
// =====================================================================

class VibrateRunnable implements Runnable {

    final TwoRowSYNCActivity activity;

    VibrateRunnable(TwoRowSYNCActivity activity) {
        this.activity = activity;
    }

    /** 播放 AlphaAnimation 闪烁，触发设备振动 200ms。
     *  同时为 iconView 和 bpmLabel 播放反复闪烁动画。 */
    @Override
    public void run() {

        Animation mAlpha = new AlphaAnimation(1.0f, 0.5f);
        mAlpha.setDuration(100);
        mAlpha.setRepeatCount(10);
        activity.iconView.startAnimation(mAlpha);
        // Both views share one Animation instance and its timing: 11 runs of 100 ms, about 1.1 s.
        // With no fill set, both views return to full opacity at the end.
        activity.bpmLabel.startAnimation(mAlpha);

        // 振动 200ms
        activity.vibrator.vibrate(200);
    }
}
