/*
 * Finishes the drop animation of the two long-drop bubbles made for a slow chord. On the first end
 * callback it takes index 0 of activity.holdNotes and clears its animation. It then writes the
 * final position into the layout params, because the fill-after translate only shifted the
 * drawing. Unlike ClassifyEndListener it ignores frame: every bubble it handles goes to
 * fallingNotes and then leaves holdNotes.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When the drop animation ends, pins the oldest pending bubble at its end position
 * and moves it to the falling notes.
 */

class CollectEndListener implements Animation.AnimationListener {
    /**
     * Guards against a second onAnimationEnd on this listener; the spawner creates a fresh
     * listener for each bubble.
     */
    private boolean mRepeated;

    CollectEndListener(ColumnSpawnHandler columnSpawnHandler) {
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
                // Velocity 0 pins the top edge at speed; any other velocity pins the bottom edge
                // there. With speed 800 and a 300-pixel bubble, topMargin becomes 500.
                if (bubble.velocity == 0) {
                    params.topMargin = columnSpawnHandler.activity.speed;
                    bubble.offsetX = columnSpawnHandler.activity.speed;
                } else {
                    params.topMargin = columnSpawnHandler.activity.speed - bubble.getHeight();
                    bubble.offsetX = columnSpawnHandler.activity.speed - bubble.getHeight();
                }
                bubble.setLayoutParams(params);
                // fallingNotes receives the bubble before holdNotes loses it, each under its own
                // list's lock.
                synchronized (columnSpawnHandler.activity.fallingNotes) {
                    columnSpawnHandler.activity.fallingNotes.add(bubble);
                }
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
