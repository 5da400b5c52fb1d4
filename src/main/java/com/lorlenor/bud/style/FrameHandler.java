/*
 * Handler that advances a view by one frame for each message: while phase is below 5 the songNotes
 * entry at that index becomes its background and phase is incremented; at 5 the view is removed.
 * It never reschedules itself.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler {
    final SYNCActivity activity;

    FrameHandler(SYNCActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        PianoImageView view = (PianoImageView)message.obj;
        if(view.phase == 5) {
            this.activity.gameLayout.removeView(view);
        } else {
            // Post-increment shows the frame for the current phase, then moves phase on for the
            // next message.
            this.activity.setViewBackground(view, (Drawable) MyiApplication.songNotes.get(view.phase++));
        }
    }
}
