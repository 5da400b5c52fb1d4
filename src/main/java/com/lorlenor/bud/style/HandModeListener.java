/*
 * Switches the keyboard between two ranges on each click, with the static keyboardReady flag as
 * the toggle and the button image showing the mode. Setting the flag limits the range to
 * GameConfig.lowestNote through GameConfig.highestNote and sizes the keys by the white keys inside
 * that range. Clearing it restores the fixed range 24 to 107 with 49 white-key widths. Either
 * branch recomputes both widths and then calls activity.onResume.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class HandModeListener implements View.OnClickListener {
    final WaterfallActivitystep activity;
    private final ImageView button;

    HandModeListener(WaterfallActivitystep activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        int whiteCount;
        if (!WaterfallActivitystep.keyboardReady) {
            WaterfallActivitystep.keyboardReady = true;
            button.setBackgroundResource(R.drawable.hand_one);
            // The range is the song's own, and the width is split over the white keys in
            // that range only.
            activity.firstNote = GameConfig.lowestNote;
            activity.lastNote = GameConfig.highestNote;
            whiteCount = 0;
            for (int i = activity.firstNote; i <= activity.lastNote; i++) {
                if (activity.whiteKeys.contains(i)) {
                    whiteCount++;
                }
            }
            // Example: a screenWidth of 1080 with 15 white keys in range gives 1080 / 15 = 72, and
            // a black width of 144 / 3 = 48. Integer division drops any remainder.
            activity.whiteKeyWidth = activity.screenWidth / whiteCount;
            activity.blackKeyWidth = (activity.whiteKeyWidth * 2) / 3;
            activity.onResume();
        } else {
            WaterfallActivitystep.keyboardReady = false;
            button.setBackgroundResource(R.drawable.hand_two);
            activity.firstNote = 24;
            activity.lastNote = 107;
            // With a screenWidth of 1080 this gives 1080 / 49 = 22, leaving 2 units over, and
            // black keys get 44 / 3 = 14.
            activity.whiteKeyWidth = activity.screenWidth / 49;
            activity.blackKeyWidth = (activity.whiteKeyWidth * 2) / 3;
            // onResume is called only after the range and both widths are set, so it reads the new
            // values.
            activity.onResume();
        }
    }
}
