package com.lorlenor.bud.style;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

// Handler that steps a bubble's background through the application's frame drawables, then removes it after the final frame.
class FrameAnimHandler extends Handler {
    FrameAnimHandler(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PianoImageView bubble = (PianoImageView) msg.obj;
        // Phase 5 ends the sequence. Phases 0 to 4 each show the frame at that index in songNotes.
        if (bubble.phase == 5) {
            activity.gameLayout.removeView(bubble);
        } else {
            // The post-increment moves to the next frame each time a message for this bubble
            // arrives.
            activity.setBackgroundCompat(bubble, (Drawable) MyiApplication.songNotes.get(bubble.phase++));
        }
    }

    final AccleratorSYNCActivity activity;
}
