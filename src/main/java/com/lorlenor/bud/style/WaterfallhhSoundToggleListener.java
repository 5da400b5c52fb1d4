/*
 * Flips activity.isSoundEnabled on each click, showing the mute image when it becomes false and
 * the sound image when it becomes true.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class WaterfallhhSoundToggleListener implements View.OnClickListener {
    final Waterfallhh activity;
    private final ImageView button;

    WaterfallhhSoundToggleListener(Waterfallhh activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSoundEnabled) {
            activity.isSoundEnabled = false;
            button.setBackgroundResource(R.drawable.mute);
        } else {
            activity.isSoundEnabled = true;
            button.setBackgroundResource(R.drawable.sound);
        }
    }
}
