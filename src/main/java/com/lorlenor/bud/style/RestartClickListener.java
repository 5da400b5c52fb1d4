/*
 * Dialog click handler that pauses or resumes play through the shared running flag, which the game
 * loop and the miss checker test before doing any work.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import java.util.Iterator;
import java.util.List;

/**
 * Toggles running; resuming also dismisses the dialog and restarts each paused note's animation.
 */
class RestartClickListener implements View.OnClickListener {
    final SYNCActivity activity;
    private final Dialog dialog;

    RestartClickListener(SYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(!this.activity.running) {
            this.dialog.dismiss();
            this.activity.running = true;
            List pauseLock = this.activity.pauseNotes;
            // Walked under pauseNotes' own lock, so other threads that lock the list cannot change
            // it meanwhile.
            synchronized(pauseLock) {
                Iterator iterator = this.activity.pauseNotes.iterator();

                while(iterator.hasNext()) {
                    PianoImageView note = (PianoImageView)iterator.next();
                    // The animation is used without a null check, so every note in pauseNotes
                    // needs an animation attached at this point.
                    Animation animation = note.getAnimation();
                    animation.start();
                }
            }
        } else {
            // Pausing leaves the dialog as it is.
            this.activity.running = false;
        }

    }
}
