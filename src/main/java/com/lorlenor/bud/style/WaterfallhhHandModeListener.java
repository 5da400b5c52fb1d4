/*
 * Switches the keyboard between two ranges on each click, using the static soundButtonShown flag
 * as the toggle and the button image to show the mode. Setting the flag limits the range to
 * GameConfig.lowestNote through GameConfig.highestNote and divides the screen width by the number
 * of blackKeyCodes entries in that range. Clearing it restores the fixed range 24 to 107 with the
 * width split 49 ways. Both branches then call activity.onResume.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class WaterfallhhHandModeListener implements View.OnClickListener {
    final Waterfallhh activity;
    private final ImageView button;

    WaterfallhhHandModeListener(Waterfallhh activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        int keyCount;
        if (!Waterfallhh.soundButtonShown) {
            Waterfallhh.soundButtonShown = true;
            button.setBackgroundResource(R.drawable.hand_one);
            activity.firstKeyId = GameConfig.lowestNote;
            activity.lastKeyId = GameConfig.highestNote;
            keyCount = 0;
            for (int i = activity.firstKeyId; i <= activity.lastKeyId; i++) {
                // Only ids found in blackKeyCodes are counted, and that count alone sets
                // whiteKeyWidth below.
                if (activity.blackKeyCodes.contains(i)) {
                    keyCount++;
                }
            }
            // Example: a screenWidth of 1080 with 20 counted ids gives 1080 / 20 = 54, and a black
            // width of 108 / 3 = 36, with integer division throughout.
            activity.whiteKeyWidth = activity.screenWidth / keyCount;
            activity.blackKeyWidth = (activity.whiteKeyWidth * 2) / 3;
            activity.onResume();
        } else {
            Waterfallhh.soundButtonShown = false;
            button.setBackgroundResource(R.drawable.hand_two);
            activity.firstKeyId = 24;
            activity.lastKeyId = 107;
            // A screenWidth of 1080 gives 1080 / 49 = 22 and a black width of 44 / 3 = 14.
            activity.whiteKeyWidth = activity.screenWidth / 49;
            activity.blackKeyWidth = (activity.whiteKeyWidth * 2) / 3;
            activity.onResume();
        }
    }
}
