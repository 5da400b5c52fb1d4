package com.lorlenor.bud.style;

import android.os.Message;

/// <summary>
/// Starts the grow animation on a note and schedules its removal
/// </summary>
class PlayAnimationRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    PlayAnimationRunnable(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.countText.setText(String.valueOf(activity.livesLeft));
        // The shared stretchFadeSet is started on this note; the note is removed after fadeDuration,
        // whether or not the animation has finished.
        view.startAnimation(activity.stretchFadeSet);
        Message msg = new Message();
        msg.obj = view;
        activity.removeHandler.sendMessageDelayed(msg, activity.fadeDuration);
    }
}
