/*
 * ItemLayoutHandler creates one instance for each of the two hold blocks it drops when a chord is
 * followed by a long gap, and each instance performs its hand-off once.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

/**
 * Ends a hold-block drop: the oldest active view is pinned and always moved into fallingNotes.
 */
class ItemDropPoolListener
        implements android.view.animation.Animation.AnimationListener {
    final ItemLayoutHandler itemLayoutHandler;

    /**
     * Set on the first onAnimationEnd, so a repeated callback is ignored.
     */
    private boolean finished;

    ItemDropPoolListener(ItemLayoutHandler itemlayouthandler) {
        super();
        itemLayoutHandler = itemlayouthandler;
        finished = false;
    }

    public void onAnimationEnd(Animation animation) {
        if (!finished) {
            finished = true;
            if (itemLayoutHandler.activity.activeBubbles.size() > 0) {
                // This takes the head of activeBubbles, so it relies on blocks finishing in the
                // order they were registered.
                PianoImageView mynoteimageview = (PianoImageView) itemLayoutHandler.activity.activeBubbles.get(0);
                mynoteimageview.clearAnimation();
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) mynoteimageview.getLayoutParams();
                // ItemLayoutHandler sets velocity 1 on every block it gives this listener, so
                // there the else branch runs. A block of height 200 with songSpeed 800 ends with
                // its top at 600, because it started 200 pixels above the layer.
                if (mynoteimageview.velocity == 0) {
                    layoutparams.topMargin = itemLayoutHandler.activity.songSpeed;
                    mynoteimageview.offsetX = itemLayoutHandler.activity.songSpeed;
                } else {
                    layoutparams.topMargin = itemLayoutHandler.activity.songSpeed - mynoteimageview.getHeight();
                    mynoteimageview.offsetX = itemLayoutHandler.activity.songSpeed - mynoteimageview.getHeight();
                }
                mynoteimageview.setLayoutParams(layoutparams);
                synchronized (itemLayoutHandler.activity.fallingNotes) {
                    itemLayoutHandler.activity.fallingNotes.add(mynoteimageview);
                }
                synchronized (itemLayoutHandler.activity.activeBubbles) {
                    itemLayoutHandler.activity.activeBubbles.remove(mynoteimageview);
                }
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
