/*
 * Flies a tile into the next free slot of the combo row while halving its size over 500 ms, then
 * records it in comboNotes. The slot index is the list size read before the add, so successive
 * runs fill slots 0, 1, 2 and so on.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

//有延时的漂移动画
class TileMoveRunnable implements Runnable {
    private final PianoImageView tile;
    private final FrameLayout.LayoutParams params;
    final  ScaleActivity activity;

    TileMoveRunnable(ScaleActivity activity, PianoImageView tile, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.tile = tile;
        this.params = params;
    }

    @Override
    public void run() {
        // Clearing first drops any animation still running on the tile before the new set starts.
        tile.clearAnimation();
        // Example with halfCell 40, two combo notes, leftMargin 100 and topMargin 300: x offset
        // (-20+80-100)*2 = -80, y offset (-20+40-300)*2 = -560.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, (-activity.halfCell / 2 + activity.comboNotes.size() * activity.halfCell - params.leftMargin) * 2, 0, (-activity.halfCell / 2 + activity.halfCell - params.topMargin) * 2);
        translateAnimation.setDuration(500);
        Animation scaleAnim0 = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim0.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnim0);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        tile.startAnimation(set);
        activity.comboNotes.add(tile);
    }
}
