/*
 * Shows the view in msg.obj and calls updateLane with a fixed lane and a full 1.0f value chosen by
 * msg.what. Value 0 starts the background animation and uses lane 2, and 1 starts the image
 * drawable and uses lane 5. Values 2 and 3 only call lanes 6 and 7 and ignore msg.obj, and 4 only
 * shows the view.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler3
extends Handler {
    final ScaleActivity activity;

    VisibilityHandler3(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PianoImageView bubble = null;
        AnimationDrawable hintAnim = null;
        if (msg.what == 0) {
            bubble = (PianoImageView)msg.obj;
            bubble.setVisibility(View.VISIBLE);
            // what 0 requires an AnimationDrawable background and what 1 an AnimationDrawable
            // image, or the casts throw.
            hintAnim = (AnimationDrawable)bubble.getBackground();
            hintAnim.start();
        }
        if (msg.what == 1) {
            bubble = (PianoImageView)msg.obj;
            bubble.setVisibility(View.VISIBLE);
            hintAnim = (AnimationDrawable)bubble.getDrawable();
            hintAnim.start();
        }
        if (msg.what == 4) {
            View hintView = (View)msg.obj;
            hintView.setVisibility(View.VISIBLE);
        }
        if (msg.what == 0) {
            this.activity.updateLane(2, 1.0f);
        }
        if (msg.what == 1) {
            this.activity.updateLane(5, 1.0f);
        }
        if (msg.what == 2) {
            this.activity.updateLane(6, 1.0f);
        }
        if (msg.what == 3) {
            this.activity.updateLane(7, 1.0f);
        }
    }
}
