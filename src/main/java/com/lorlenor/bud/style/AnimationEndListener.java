/*
 * Animation listener that posts the bubble view to the activity's bgHandler 100 ms after the
 * animation ends, at most once for each listener instance.
 */
package com.lorlenor.bud.style;

import android.os.Message;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final SYNCActivity activity;
    private final PianoImageView bubble;
    /**
     * Set before the message is sent and never cleared, so a second end callback posts nothing.
     */
    private boolean fired;

    AnimationEndListener(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
        this.fired = false;
    }

    public void onAnimationEnd(Animation animation) {
        if(!this.fired) {
            this.fired = true;
            Message message = new Message();
            // The message carries only obj; its what stays at the default 0.
            message.obj = this.bubble;
            this.activity.bgHandler.sendMessageDelayed(message, 100L);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
