/*
 * Reveals a hidden view and plays a cue chosen by message.what. what 0 starts the
 * AnimationDrawable set as the view's background, what 1 the one set as its image, and what 4 only
 * shows a plain View. what 2 and 3 change no view and only play notes 6 and 7.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler2 extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    VisibilityHandler2(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            PianoImageView mynoteimageview = (PianoImageView) message.obj;
            // The next line's cast needs an AnimationDrawable background; what 1 likewise needs an
            // AnimationDrawable image.
            mynoteimageview.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mynoteimageview.getBackground()).start();
        }
        if (message.what == 1) {
            PianoImageView mynoteimageview1 = (PianoImageView) message.obj;
            mynoteimageview1.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mynoteimageview1.getDrawable()).start();
        }
        if (message.what == 4) {
            ((View) message.obj).setVisibility(View.VISIBLE);
        }

        if (message.what == 0) {
            activity.playNote(2, 1.0F);
        }
        if (message.what == 1) {
            activity.playNote(5, 1.0F);
        }
        if (message.what == 2) {
            activity.playNote(6, 1.0F);
        }
        if (message.what == 3) {
            activity.playNote(7, 1.0F);
        }
    }
}
