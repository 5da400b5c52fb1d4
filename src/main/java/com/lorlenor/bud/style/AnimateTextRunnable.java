/*
 * Refreshes the remaining-notes counter and starts activity.endAnim on the given key view. After
 * activity.fadeDuration it sends that view to stageHandlerRef in the obj field of a Message.
 */
package com.lorlenor.bud.style;

import android.os.Message;

class AnimateTextRunnable implements Runnable {
    final AccleratorSYNCActivity activity;
    private final PianoImageView item;

    AnimateTextRunnable(AccleratorSYNCActivity activity, PianoImageView item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.remainingView.setText(String.valueOf(activity.remainingNotes));
        item.startAnimation(activity.endAnim);
        Message message = new Message();
        message.obj = item;
        // sendMessageDelayed takes its delay in milliseconds, so fadeDuration is used as
        // milliseconds here.
        activity.stageHandlerRef.sendMessageDelayed(message, activity.fadeDuration);
    }
}
