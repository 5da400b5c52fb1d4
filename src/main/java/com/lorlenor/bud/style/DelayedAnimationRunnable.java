package com.lorlenor.bud.style;

import android.os.Message;

/// <summary>
/// Starts the grow animation on a note and schedules its removal
/// </summary>
class DelayedAnimationRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    DelayedAnimationRunnable(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The lives count is refreshed before the note animates.
        activity.countText.setText(String.valueOf(activity.livesLeft));
        // The shared stretchFadeSet is started here, and the note is removed after fadeDuration.
        view.startAnimation(activity.stretchFadeSet);
        Message msg = new Message();
        msg.obj = view;
        activity.removeHandler.sendMessageDelayed(msg, activity.fadeDuration);
    }
}
