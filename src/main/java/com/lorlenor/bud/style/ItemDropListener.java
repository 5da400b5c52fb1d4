/*
 * ItemLayoutHandler gives each single-note view its own instance. onAnimationEnd acts once per
 * instance, fixes the view's layout so it stays where the drop left it, and then moves it between
 * shared lists, each under that list's lock.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

/**
 * Finishes a single-note drop: it pins the oldest active view at its landing spot and hands it on
 * to fallingNotes or slidingNotes.
 */
class ItemDropListener
        implements android.view.animation.Animation.AnimationListener {
    final ItemLayoutHandler itemLayoutHandler;

    /**
     * Set on the first onAnimationEnd, so a repeated callback does no second hand-off.
     */
    private boolean finished;

    ItemDropListener(ItemLayoutHandler itemlayouthandler) {
        super();
        itemLayoutHandler = itemlayouthandler;
        finished = false;
    }

    public void onAnimationEnd(Animation animation) {
        if (!finished) {
            finished = true;
            if (itemLayoutHandler.activity.activeBubbles.size() > 0) {
                // This uses the head of activeBubbles, not the animating view, so drops must end
                // in the order they were added.
                PianoImageView mynoteimageview = (PianoImageView) itemLayoutHandler.activity.activeBubbles.get(0);
                // Without the fill-after translate, the margin set below must carry the drop
                // distance, or the view would jump back to the top.
                mynoteimageview.clearAnimation();
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) mynoteimageview.getLayoutParams();
                // Plain notes start at top margin 0 and land at songSpeed. Hold blocks (velocity
                // 1) start at minus their length, so they land at songSpeed minus height; for
                // example, songSpeed 800 and height 120 give 680.
                if (mynoteimageview.velocity == 0) {
                    layoutparams.topMargin = itemLayoutHandler.activity.songSpeed;
                    mynoteimageview.offsetX = itemLayoutHandler.activity.songSpeed;
                } else {
                    layoutparams.topMargin = itemLayoutHandler.activity.songSpeed - mynoteimageview.getHeight();
                    mynoteimageview.offsetX = itemLayoutHandler.activity.songSpeed - mynoteimageview.getHeight();
                }
                mynoteimageview.setLayoutParams(layoutparams);
                // Views with frame 0 or 1 go to slidingNotes and frame 10 goes to fallingNotes;
                // any other value only leaves activeBubbles.
                if (mynoteimageview.frame == 10) {
                    synchronized (itemLayoutHandler.activity.fallingNotes) {
                        itemLayoutHandler.activity.fallingNotes.add(mynoteimageview);
                    }
                } else if (mynoteimageview.frame == 0 | mynoteimageview.frame == 1) {
                    synchronized (itemLayoutHandler.activity.slidingNotes) {
                        itemLayoutHandler.activity.slidingNotes.add(mynoteimageview);
                    }
                }
                // Removal comes last, after the view is already in its next list.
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
