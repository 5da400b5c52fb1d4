/*
 * Finishes the drop animation of the short paired bubbles made for slow chords. On the first end
 * callback it takes index 0 of activity.holdNotes and clears its fill-after animation. It sets
 * topMargin and offsetX to speed, so the layout matches where the drop ended. The bubble then
 * moves to fallingNotes and leaves holdNotes. Velocity and frame are ignored, so the top edge
 * always lands at speed.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When the drop animation ends, pins the oldest pending bubble at the drop distance
 * and moves it to the falling notes.
 */
class RecycleEndListener implements Animation.AnimationListener {
    /**
     * Makes a second onAnimationEnd on this listener a no-op.
     */
    private boolean mRepeated;

    RecycleEndListener(ColumnSpawnHandler columnSpawnHandler) {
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
            // An empty holdNotes leaves nothing to move.
            if (columnSpawnHandler.activity.holdNotes.size() > 0) {
                PianoImageView bubble = (PianoImageView) columnSpawnHandler.activity.holdNotes.get(0);
                bubble.clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubble.getLayoutParams();
                // Example: speed 800 puts the top edge 800 pixels below the layout top, the
                // distance the translate covered.
                params.topMargin = columnSpawnHandler.activity.speed;
                bubble.offsetX = columnSpawnHandler.activity.speed;
                bubble.setLayoutParams(params);
                // The bubble joins fallingNotes before leaving holdNotes, each list under its own
                // lock.
                synchronized (columnSpawnHandler.activity.fallingNotes) {
                    columnSpawnHandler.activity.fallingNotes.add(bubble);
                }
                synchronized (columnSpawnHandler.activity.holdNotes) {
                    columnSpawnHandler.activity.holdNotes.remove(bubble);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    final ColumnSpawnHandler columnSpawnHandler;
}
