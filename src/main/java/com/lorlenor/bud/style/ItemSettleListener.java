/*
 * Finish listener for the single-note path. It pins the head of pendingNotes at startStage, top-
 * or bottom-aligned by velocity. It then files the view by frame: 10 goes into fallingNotes and 0
 * or 1 into missedNotes. Any other frame value puts it in neither list. The view is removed from
 * pendingNotes in every case.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.List;

// =====================================================================
//  作用: 音符落位动画完成回调
//  - 清除动画并设置精确位置
//  - velocity == 0 时顶部对齐 startStage
//  - velocity != 0 时底部对齐 startStage
//  - frame 为 10 时进入 fallingNotes，为 0/1 时进入 missedNotes
// =====================================================================

class ItemSettleListener implements Animation.AnimationListener {

    final ItemLayoutHandler2 owner;
    /**
     * Makes the end callback act once per listener, so a repeated call cannot move a second
     * pending view.
     */
    private boolean notified;

    ItemSettleListener(ItemLayoutHandler2 owner) {
        this.owner = owner;
        this.notified = false;
    }

    /** 动画结束回调：设置精确顶部偏移（velocity==0 为顶部对齐，≠0 为底部对齐），
     *  根据音符状态（frame）将视图放入 fallingNotes 或 missedNotes，并从 pendingNotes 移除。 */
    @Override
    public void onAnimationEnd(Animation animation) {

        //只执行一次
        if(!notified) {

            notified = true;

            if(owner.owner.pendingNotes.size() > 0) {
                // Takes the head of pendingNotes, which matches the animated view only when
                // animations end in the order their views were added.
                PianoImageView noteView = owner.owner.pendingNotes.get(0);
                //清除动画
                noteView.clearAnimation();

                int noteTop;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)noteView.getLayoutParams();


                if(noteView.velocity == 0) {
                    //顶部对齐 startStage
                    noteTop = owner.owner.startStage;
                    lp.topMargin = noteTop;
                    noteView.offsetX = noteTop;
                }else {
                    //底部对齐 startStage
                    noteTop = owner.owner.startStage-noteView.getHeight();
                    lp.topMargin = noteTop;
                    noteView.offsetX = noteTop;
                }

                // clearAnimation removed the filled end state, so this margin is what keeps the
                // view at its settled spot.
                noteView.setLayoutParams(lp);

                if(noteView.frame == 10) {
                    synchronized (owner.owner.fallingNotes) {
                        owner.owner.fallingNotes.add(noteView);
                    }
                }else if(noteView.frame == 0 | noteView.frame == 1) {

                    // The local alias makes the lock and the add use the same list object.
                    List<PianoImageView> l = owner.owner.missedNotes;

                    synchronized (l) {
                        owner.owner.missedNotes.add(noteView);
                    }
                }
                // Removal happens for every frame value, so a view filed in neither list stays
                // only in gameLayout.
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
