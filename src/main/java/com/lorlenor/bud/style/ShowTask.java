/*
 * Runnable with the same effect as the replay task: it refreshes the lives text, starts stretchSet
 * on the bubble, and posts the bubble to bgHandler once fadeDuration has passed.
 */
package com.lorlenor.bud.style;

import android.os.Message;

class ShowTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    ShowTask(SYNCActivity activity, PianoImageView bubble) {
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
