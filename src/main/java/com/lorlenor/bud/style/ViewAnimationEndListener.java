package com.lorlenor.bud.style;

import android.os.Message;
import android.view.animation.Animation;

/// <summary>
/// Hands the view to the remove handler shortly after its animation ends.
/// </summary>
class ViewAnimationEndListener implements Animation.AnimationListener {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    // Guards against onAnimationEnd firing more than once
    private boolean done;

    ViewAnimationEndListener(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
        this.done = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The done flag queues the removal message only once, even if the end callback fires
        // again.
        if (!done) {
            done = true;
            Message message =new Message();
            message.obj =view;
            // The 100 ms delay hands removal to removeHandler after the animation callback has
            // returned.
            activity.removeHandler.sendMessageDelayed(message,100L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
