/*
 * ItemLayoutHandler attaches a new instance to each of the two side-by-side chord notes it drops
 * below 130 bpm. Both start in the same call with the same duration, so each callback moves one
 * view off the head of activeBubbles.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

/**
 * Ends a short chord-note drop: it pins the oldest active view's top at songSpeed and moves it to
 * fallingNotes.
 */
class ItemDropSimpleListener
        implements android.view.animation.Animation.AnimationListener {
    final ItemLayoutHandler itemLayoutHandler;

    /**
     * Set on the first onAnimationEnd, so a repeated callback moves no second view.
     */
    private boolean finished;

    ItemDropSimpleListener(ItemLayoutHandler itemlayouthandler) {
        super();
        itemLayoutHandler = itemlayouthandler;
        finished = false;
    }

    public void onAnimationEnd(Animation animation) {
        if (!finished) {
            finished = true;
            if (itemLayoutHandler.activity.activeBubbles.size() > 0) {
                // This reads the head of activeBubbles, not the animating view, so it relies on
                // drops ending in the order they were added.
                PianoImageView mynoteimageview = (PianoImageView) itemLayoutHandler.activity.activeBubbles.get(0);
                mynoteimageview.clearAnimation();
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) mynoteimageview.getLayoutParams();
                // These views start at top margin 0, so songSpeed, the translate distance, is
                // where the drop left them once the animation is cleared.
                layoutparams.topMargin = itemLayoutHandler.activity.songSpeed;
                mynoteimageview.offsetX = itemLayoutHandler.activity.songSpeed;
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
