/*
 * Plays the end-of-run effect on the bubble view in msg.obj: a tall view slides up and the view
 * fades. The device then vibrates, input is disabled and finishHandler gets an empty message 1.5 s
 * later.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class FallAnimationHandler 
extends Handler {
    final ScaleActivity activity;

    FallAnimationHandler(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PianoImageView bubble = (PianoImageView)msg.obj;
        TranslateAnimation fall = null;
        // Only views taller than two steps slide, shifting up by their height minus one step. For
        // example, height 300 with stepSize 100 moves the view 200 px up. Both height tests must
        // stay equal so a null animation is never added.
        if (bubble.getHeight() > this.activity.stepSize * 2.0) {
            fall = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(-bubble.getHeight() + this.activity.stepSize));
            fall.setDuration(500L);
        }
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.5f);
        fade.setDuration(100L);
        fade.setRepeatCount(10);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillEnabled(true);
        // Fill-after keeps the final position and alpha once the set ends.
        set.setFillAfter(true);
        if (bubble.getHeight() > this.activity.stepSize * 2.0) {
            set.addAnimation(fall);
        }
        set.addAnimation(fade);
        this.activity.vibrator.vibrate(200L);
        bubble.startAnimation(set);
        // Input is disabled right away, well before the delayed finish message arrives.
        this.activity.canInput = false;
        this.activity.finishHandler.sendEmptyMessageDelayed(0, 1500L);
    }
}
