/*
 * Finishes the grow-and-drop animation that ColumnSpawnHandler gives to single-note bubbles. On
 * the first end callback it takes index 0 of activity.holdNotes, which is not necessarily the
 * bubble whose animation fired. It clears that bubble's animation and writes the end position into
 * its layout params, because a fill-after translate moves only the drawing. The bubble is then
 * filed by frame: 10 goes to fallingNotes, 0 or 1 goes to sideNotes, and any other value goes to
 * neither. Either way it leaves holdNotes.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When the drop animation ends, pins the oldest pending bubble at its end position and
 * sorts it into the falling or side notes by its frame.
 */
class ClassifyEndListener implements Animation.AnimationListener {
    /**
     * Set on the first onAnimationEnd, so a second callback on the same listener does nothing.
     * ColumnSpawnHandler creates one listener per animation set.
     */
    private boolean mRepeated;

    ClassifyEndListener(ColumnSpawnHandler columnSpawnHandler) {
        this.columnSpawnHandler = columnSpawnHandler;
        this.mRepeated = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!mRepeated) {
            mRepeated = true;
            // When holdNotes is empty, nothing is moved and only the flag changes.
            if (columnSpawnHandler.activity.holdNotes.size() > 0) {
                PianoImageView bubble = (PianoImageView) columnSpawnHandler.activity.holdNotes.get(0);
                bubble.clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubble.getLayoutParams();
                // With velocity 0 the top edge lands at speed. Other velocities are placed a full
                // height higher, so the bottom edge lands there instead.
                if (bubble.velocity == 0) {
                    params.topMargin = columnSpawnHandler.activity.speed;
                    bubble.offsetX = columnSpawnHandler.activity.speed;
                } else {
                    // Example: speed 800 and a bubble 200 pixels high give topMargin 600 and
                    // offsetX 600.
                    params.topMargin = columnSpawnHandler.activity.speed - bubble.getHeight();
                    bubble.offsetX = columnSpawnHandler.activity.speed - bubble.getHeight();
                }
                bubble.setLayoutParams(params);
                if (bubble.frame == 10) {
                    synchronized (columnSpawnHandler.activity.fallingNotes) {
                        columnSpawnHandler.activity.fallingNotes.add(bubble);
                    }
                } else if ((bubble.frame == 0) | (bubble.frame == 1)) {
                    synchronized (columnSpawnHandler.activity.sideNotes) {
                        columnSpawnHandler.activity.sideNotes.add(bubble);
                    }
                }
                // The bubble is removed only after it has been added to its new list, and each
                // list is locked on its own.
                synchronized (columnSpawnHandler.activity.holdNotes) {
                    columnSpawnHandler.activity.holdNotes.remove(bubble);
                }
            }
        }
    }

    final ColumnSpawnHandler columnSpawnHandler;

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


}
