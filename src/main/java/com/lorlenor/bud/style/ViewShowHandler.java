/*
 * Shows the View in obj on the handler's thread, then plays note 4 for what 0 or note 3 for what
 * 1. Any other what only makes the view visible.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewShowHandler extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    ViewShowHandler(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        View view = (View) message.obj;
        view.setVisibility(View.VISIBLE);
        if (message.what == 0) {
            activity.playNote(4, 1.0F);
        }
        if (message.what == 1) {
            activity.playNote(3, 1.0F);
        }
    }
}
