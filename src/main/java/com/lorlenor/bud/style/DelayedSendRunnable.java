package com.lorlenor.bud.style;

import android.os.Message;

/**
 * Updates the counter, starts the end animation on a bubble and hands the bubble
 * to the stage handler after the fade duration.
 */

class DelayedSendRunnable implements Runnable {
    final AccleratorSYNCActivity activity;
    private final PianoImageView view;

    DelayedSendRunnable(AccleratorSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The counter is refreshed first. The bubble is then handed over only after fadeDuration,
        // when the end animation has had time to play.
        activity.remainingView.setText(String.valueOf(activity.remainingNotes));
        view.startAnimation(activity.endAnim);
        Message message = new Message();
        message.obj = view;
        // The message's what stays 0, the same code BoomSpawnRunnable sends.
        activity.stageHandlerRef.sendMessageDelayed(message, activity.fadeDuration);
    }
}
