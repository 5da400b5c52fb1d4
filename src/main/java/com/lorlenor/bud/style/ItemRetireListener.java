/*
 * Finish listener for the two short notes of the split-note path. When the drop animation ends, it
 * pins the head of pendingNotes with its top at startStage and moves it into fallingNotes. The
 * notified flag limits this to once per listener instance.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

// =====================================================================
//  作用: 音符动画完成回调
//  - 将音符位置固定在 startStage
//  - 将音符从 pendingNotes 移至 fallingNotes
// =====================================================================

class ItemRetireListener implements Animation.AnimationListener {

    final ItemLayoutHandler2 owner;
    /**
     * Stops a repeated end callback from moving a second view out of pendingNotes.
     */
    private boolean notified;

    ItemRetireListener(ItemLayoutHandler2 owner) {
        this.owner = owner;
        this.notified = false;
    }

    /** 音符动画结束，将视图从 pendingNotes 移至 fallingNotes 并设置精确位置。 */
    @Override
    public void onAnimationEnd(Animation animation) {

        //只执行一次
        if(!notified) {

            notified = true;

            if(owner.owner.pendingNotes.size() > 0) {
                // Takes the head of pendingNotes. This matches the animated view only when
                // animations end in the order their views were added.
                PianoImageView noteView = owner.owner.pendingNotes.get(0);
                //清除动画
                noteView.clearAnimation();
                //将位置固定在 startStage
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)noteView.getLayoutParams();
                int noteTop = owner.owner.startStage;
                lp.topMargin = noteTop;
                noteView.offsetX = noteTop;
                // The view's height is ignored here: the top edge always lands on startStage. The
                // new margin replaces the fill position that clearAnimation removed.
                noteView.setLayoutParams(lp);
                //将音符从 pending 移至 falling 列表
                synchronized (owner.owner.fallingNotes) {
                    // Adding to fallingNotes before removing from pendingNotes keeps the view in
                    // at least one list at every moment.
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
