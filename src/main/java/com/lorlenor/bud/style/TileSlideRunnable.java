/*
 * Runs the same move-and-shrink as TileMoveRunnable, sending a tile over 500 ms to the combo slot
 * given by the size of comboNotes and keeping the end state. Unlike TileMoveRunnable, it adds the
 * tile to comboNotes before the animation starts rather than after.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

//一个延时复位动画
class TileSlideRunnable implements Runnable{
    private final PianoImageView tile;
    private final FrameLayout.LayoutParams params;
    final  ScaleActivity activity;

    TileSlideRunnable(ScaleActivity activity, PianoImageView tile, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.tile = tile;
        this.params = params;
    }

    @Override
    public void run()
    {
        tile.clearAnimation();
        // The slot is read before the add on the next line, so with three combo notes the tile
        // goes to slot 3, with an x offset of (-halfCell/2 + 3*halfCell - leftMargin)*2.
        TranslateAnimation translateAnimation=new TranslateAnimation(0,(-activity. halfCell/2+  activity.comboNotes.size() * activity. halfCell-params.leftMargin)*2,0,(-activity. halfCell/2+activity. halfCell-params.topMargin)*2);
        translateAnimation.setDuration(500);
        activity.comboNotes.add(tile);
        //缩小
        Animation scaleAnim0 = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnim0.setDuration(500);
        //动画集
        android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnim0);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        tile.startAnimation(set);
        //执行动画
    }
}
