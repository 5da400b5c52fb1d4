/*
 * Pause toggle. If the round is stopped, it dismisses the dialog, sets running to true and
 * restarts each active bubble's animation. If the round is running, it sets running to false and
 * leaves the dialog as it is.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

// Resume button
class ResumeClickListener implements View.OnClickListener {

    final Acclerator_FulledSYNCActivity activity;

    private final Dialog dialog;

    ResumeClickListener(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!activity.running) {
            dialog.dismiss();
            activity.running = true;
            // The bubbles list is locked while its animations restart, so other threads that lock
            // it cannot change it meanwhile.
            synchronized (activity.activeBubbles) {
                for (PianoImageView view : activity.activeBubbles) {

                    // start restarts each bubble's current animation from its beginning.
                    view.getAnimation().start();
                }
            }
        } else {
            activity.running = false;
        }
    }
}
