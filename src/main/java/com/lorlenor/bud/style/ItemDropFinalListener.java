/*
 * Finishes the drop of a whole-chord view built at 130 bpm or more. When the drop animation ends,
 * it pins the oldest view in activeBubbles at its landing height and moves it into fallingNotes.
 * ItemLayoutHandler attaches a fresh instance to each such view's AnimationSet.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

class ItemDropFinalListener
        implements android.view.animation.Animation.AnimationListener {
    final ItemLayoutHandler itemLayoutHandler;

    /**
     * Set on the first onAnimationEnd, so a repeated callback cannot hand the view off twice.
     */
    private boolean finished;

    ItemDropFinalListener(ItemLayoutHandler itemlayouthandler) {
        super();
        itemLayoutHandler = itemlayouthandler;
        finished = false;
    }

    public void onAnimationEnd(Animation animation) {
        if (!finished) {
            finished = true;
            if (itemLayoutHandler.activity.activeBubbles.size() > 0) {
                // This reads the head of activeBubbles rather than the view that was animating, so
                // it relies on drops ending in the order they were added.
                PianoImageView mynoteimageview = (PianoImageView) itemLayoutHandler.activity.activeBubbles.get(0);
                // Clearing the fill-after transform puts the view back at top margin 0. Setting
                // the margin to songSpeed, the distance the drop travelled, keeps it where it was
                // drawn.
                mynoteimageview.clearAnimation();
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) mynoteimageview.getLayoutParams();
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

    public void onAnimationStart(android.view.animation.Animation animation) {
    }
}
