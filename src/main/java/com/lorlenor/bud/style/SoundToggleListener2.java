/*
 * Flips activity.soundEnabled on each click, showing the mute image when it becomes false and the
 * sound image when it becomes true.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class SoundToggleListener2 implements View.OnClickListener {
    final WaterfallActivitystep activity;
    private final ImageView button;

    SoundToggleListener2(WaterfallActivitystep activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (activity.soundEnabled) {
            activity.soundEnabled = false;
            button.setBackgroundResource(R.drawable.mute);
        } else {
            activity.soundEnabled = true;
            button.setBackgroundResource(R.drawable.sound);
        }
    }
}
