/*
 * Shows the remaining-note count and makes one note view blink toward half opacity. It then clears
 * isRunning and schedules an empty message 0 to timerHandler 1.5 s later.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

// =====================================================================
//  作用: 闪烁淡出动画（不带 noteDuration 延迟）
// =====================================================================

class FadeOutRunnable2 implements Runnable {

    final TwoRowSYNCActivity activity;
    private final PianoImageView item;

    FadeOutRunnable2(TwoRowSYNCActivity activity, PianoImageView item) {
        this.activity = activity;
        this.item = item;
    }

    /** 更新剩余音符数并开始闪烁淡出动画（Alpha 1.0→0.5, 100ms, 重复 10 次）。
     *  随即将 isRunning 置为 false，1500ms 后通知 timerHandler。 */
    @Override
    public void run() {



        activity.bpmLabel.setText(String.valueOf(activity.remainingNotes));

        Animation mAlpha = new AlphaAnimation(1.0f, 0.5f);

        mAlpha.setDuration(100);

        // A repeat count of 10 means 11 runs of 100 ms, so the blink lasts about 1.1 s and ends
        // before the 1500 ms timer message.
        mAlpha.setRepeatCount(10);

        AnimationSet mAlphaSet = new AnimationSet(true);

        mAlphaSet.setInterpolator(new LinearInterpolator());

        mAlphaSet.setFillEnabled(true);//使其可以控制填充效果
        mAlphaSet.setFillAfter(true);//不回到起始位置

        mAlphaSet.addAnimation(mAlpha);

        item.startAnimation(mAlphaSet);

        // isRunning is cleared at once, not when the blink ends. The blink keeps playing on its
        // own.
        activity.isRunning = false;

        activity.timerHandler.sendEmptyMessageDelayed(0, 1500);
    }
}
