package com.lorlenor.bud.style;

import android.os.Message;
import android.view.animation.Animation;

/**
 * Item animation end callback — sends a delayed message to post the item
 * to the stage handler queue after a 100ms delay.
 */

class AnimationEndNotifier implements Animation.AnimationListener {

    final AccleratorSYNCActivity activity;
    private final PianoImageView item;
    private boolean notified;

    AnimationEndNotifier(AccleratorSYNCActivity act, PianoImageView item) {
        this.activity = act;
        this.item = item;
        this.notified = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The notified flag makes sure only one delayed message is ever posted per listener, even
        // if onAnimationEnd fires more than once.
        if (!notified) {
            notified = true;
            Message mS = new Message();
            mS.obj = item;
            // The item reaches stageHandlerRef 100 ms after the animation ends, not right away.
            activity.stageHandlerRef.sendMessageDelayed(mS, 100);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
