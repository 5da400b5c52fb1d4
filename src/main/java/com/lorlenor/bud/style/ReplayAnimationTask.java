/*
 * Runnable that refreshes the lives text, starts the activity's shared stretchSet on the bubble,
 * and posts the bubble to bgHandler once fadeDuration has passed, which hands it on for its next
 * step.
 */
package com.lorlenor.bud.style;

import android.os.Message;

class ReplayAnimationTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    ReplayAnimationTask(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    public void run() {
        this.activity.tempoText.setText(String.valueOf(this.activity.lives));
        this.bubble.startAnimation(this.activity.stretchSet);
        Message message = new Message();
        message.obj = this.bubble;
        this.activity.bgHandler.sendMessageDelayed(message, this.activity.fadeDuration);
    }
}
