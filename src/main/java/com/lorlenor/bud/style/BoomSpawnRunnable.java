/*
 * Rewards a hit and plays a burst where it happened. It swaps noteViewA's background to the score4
 * drawable, adds 4 to currentScore, shows "+4" and the new total, and increments baseY. It then
 * places a laneWidth-square bubble at the caller's left margin and plays the boom_animation frames
 * on it. Finally it posts the bubble to stageHandlerRef with what 0. The params argument is read
 * only for position and is never changed.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Awards four bonus points and plays the boom animation at the given position.
 */
class BoomSpawnRunnable implements Runnable {
    final AccleratorSYNCActivity activity;
    private final FrameLayout.LayoutParams params;

    BoomSpawnRunnable(AccleratorSYNCActivity activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        activity.setBackgroundCompat(activity.noteViewA, MyiApplication.score4);
        activity.currentScore += 4;
        activity.timeView.setText("+4");
        activity.timeView.startAnimation(activity.missAnim);
        activity.comboView.setText(String.valueOf(activity.currentScore));
        activity.baseY++;
        PianoImageView bubble = new PianoImageView(activity);
        FrameLayout.LayoutParams anim = new FrameLayout.LayoutParams(activity.laneWidth, activity.laneWidth);
        anim.gravity = Gravity.LEFT | Gravity.TOP;
        anim.leftMargin = params.leftMargin;
        // A negative top margin is not used. The burst goes one laneWidth above judgeLineY
        // instead: judgeLineY 900 and laneWidth 120 give topMargin 780.
        if (params.topMargin < 0) {
            anim.topMargin = activity.judgeLineY - activity.laneWidth;
        } else {
            anim.topMargin = params.topMargin;
        }
        activity.gameLayout.addView(bubble, anim);
        bubble.setImageResource(R.drawable.boom_animation);
        ((AnimationDrawable) (bubble.getDrawable())).start();
        Message msg = new Message();
        msg.obj = bubble;
        msg.what = 0;
        // The delay is 9 × 60 = 540 ms before the handler receives the bubble.
        activity.stageHandlerRef.sendMessageDelayed(msg, 9 * 60);
        activity.noteViewA.startAnimation(activity.introAnim);
    }
}
