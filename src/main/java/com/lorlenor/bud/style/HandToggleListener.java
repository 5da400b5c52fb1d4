/*
 * Switches WaterfallActivity_SMALL between two keyboard layouts on each click. The static handMode
 * flag records the current layout; each click swaps the icon, sets the key range and the key and
 * note widths, then calls onResume on the owner.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.widget.ImageView;

class HandToggleListener implements View.OnClickListener {
    private final ImageView icon;
    final WaterfallActivity_SMALL owner;

    HandToggleListener(WaterfallActivity_SMALL waterfallActivity_SMALL, ImageView imageView) {
        this.owner = waterfallActivity_SMALL;
        this.icon = imageView;
    }

    public void onClick(View view) {
        int count = 0;
        if (WaterfallActivity_SMALL.handMode) {
            WaterfallActivity_SMALL.handMode = false;
            this.icon.setBackgroundResource(R.drawable.hand_two);
            this.owner.minKey = 24;
            this.owner.maxKey = 107;
            // Widths use integer division and notes are two thirds of a key, e.g. screenWidth 1470
            // gives keyWidth 30 and noteWidth 20.
            this.owner.keyWidth = this.owner.screenWidth / 49;
            this.owner.noteWidth = (this.owner.keyWidth * 2) / 3;
            this.owner.onResume();
            return;
        }
        WaterfallActivity_SMALL.handMode = true;
        this.icon.setBackgroundResource(R.drawable.hand_one);
        this.owner.minKey = GameConfig.lowestNote;
        this.owner.maxKey = GameConfig.highestNote;
        // Counts only the ids in leftNoteIds that fall inside the range, and the screen is split
        // evenly among them, e.g. 20 such ids on a 1200-wide screen give keyWidth 60.
        for (int i = this.owner.minKey; i <= this.owner.maxKey; i++) {
            if (this.owner.leftNoteIds.contains(Integer.valueOf(i))) {
                count++;
            }
        }
        this.owner.keyWidth = this.owner.screenWidth / count;
        this.owner.noteWidth = (this.owner.keyWidth * 2) / 3;
        this.owner.onResume();
    }
}
