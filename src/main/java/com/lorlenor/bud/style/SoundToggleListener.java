/*
 * Flips the owner's loopEnabled flag on each click, showing the mute icon when it turns off and
 * the sound icon when it turns on. SmallTileActionRunnable checks this flag before lighting or
 * sounding a key.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class SoundToggleListener implements View.OnClickListener {
    private final ImageView icon;
    final WaterfallActivity_SMALL owner;

    SoundToggleListener(WaterfallActivity_SMALL waterfallActivity_SMALL, ImageView imageView) {
        this.owner = waterfallActivity_SMALL;
        this.icon = imageView;
    }

    public void onClick(View view) {
        if (this.owner.loopEnabled) {
            this.owner.loopEnabled = false;
            this.icon.setBackgroundResource(R.drawable.mute);
            return;
        }
        this.owner.loopEnabled = true;
        this.icon.setBackgroundResource(R.drawable.sound);
    }
}
