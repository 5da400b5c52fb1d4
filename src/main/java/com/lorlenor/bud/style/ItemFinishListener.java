/*
 * Finish listener attached to the single merged note created at 130 bpm or more. When the drop
 * animation ends, it fixes the head of pendingNotes at startStage with real layout params and
 * moves it into fallingNotes.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

// =====================================================================
//  作用: 合并音符块的动画完成回调
//  - 将位置固定在 startStage 并移至 fallingNotes
// =====================================================================

class ItemFinishListener implements Animation.AnimationListener {

    final ItemLayoutHandler2 owner;
    /**
     * Makes onAnimationEnd act only once per listener instance, so a repeated callback cannot move
     * a second view.
     */
    private boolean notified;

    ItemFinishListener(ItemLayoutHandler2 owner) {
        this.owner = owner;
        this.notified = false;
    }

    /** 音符动画结束：将音符从 pendingNotes 移至 fallingNotes 并设置精确位置。 */
    @Override
    public void onAnimationEnd(Animation animation) {

        //只执行一次
        if(!notified) {

            notified = true;

            if(owner.owner.pendingNotes.size() > 0) {
                // Acts on the head of pendingNotes, not necessarily the view whose animation
                // ended. The two match when animations end in the order their views were added.
                PianoImageView noteView = owner.owner.pendingNotes.get(0);
                //清除动画
                noteView.clearAnimation();

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)noteView.getLayoutParams();
                int noteTop = owner.owner.startStage;
                lp.topMargin = noteTop;
                // offsetX is kept equal to the top margin just set.
                noteView.offsetX = noteTop;
                // clearAnimation dropped the filled end state, so this new margin is what keeps
                // the view at startStage instead of snapping back to top 0.
                noteView.setLayoutParams(lp);

                // The view is added to fallingNotes before it is removed from pendingNotes, each
                // under its own list lock, so it is in at least one list at every moment.
                synchronized (owner.owner.fallingNotes) {
                    owner.owner.fallingNotes.add(noteView);
                }
                synchronized (owner.owner.pendingNotes) {
                    owner.owner.pendingNotes.remove(noteView);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
