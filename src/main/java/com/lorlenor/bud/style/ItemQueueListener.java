/*
 * Finish listener for the long bars of the split-note path. When the drop animation ends, it fixes
 * the head of pendingNotes in place with real layout params and moves it into fallingNotes. The
 * notified flag limits this to one move per listener instance.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

// =====================================================================
//  作用: 音符队列动画完成回调
//  - 按 velocity 设置顶部或底部对齐 startStage
//  - 将音符从 pendingNotes 移至 fallingNotes
// =====================================================================

class ItemQueueListener implements Animation.AnimationListener {

    final ItemLayoutHandler2 owner;
    private boolean notified;

    ItemQueueListener(ItemLayoutHandler2 owner) {
        this.owner = owner;
        this.notified = false;
    }

    /** 队列音符动画结束，将视图从 pendingNotes 移至 fallingNotes 并设置精确位置。 */
    @Override
    public void onAnimationEnd(Animation animation) {

        //只执行一次
        if(!notified) {

            notified = true;

            if(owner.owner.pendingNotes.size() > 0) {
                // Acts on the head of pendingNotes, which matches the animated view only when
                // animations end in the order their views were added.
                PianoImageView noteView = owner.owner.pendingNotes.get(0);
                //清除动画
                noteView.clearAnimation();


                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)noteView.getLayoutParams();

                int noteTop;

                // Example of the bottom-aligned case: startStage 900 and a 400-px bar give
                // topMargin 500, so the bar's bottom edge sits on 900.
                if(noteView.velocity == 0) {
                    //顶部对齐 startStage
                    noteTop = owner.owner.startStage;
                    lp.topMargin = noteTop;
                    // offsetX is kept equal to the top margin just set.
                    noteView.offsetX = noteTop;
                }else {
                    //底部对齐 startStage
                    noteTop = owner.owner.startStage-noteView.getHeight();
                    lp.topMargin = noteTop;
                    noteView.offsetX = noteTop;
                }

                // clearAnimation dropped the filled end state, so this margin is what holds the
                // view in place.
                noteView.setLayoutParams(lp);

                // The view is added to fallingNotes before it is removed from pendingNotes, so it
                // is in at least one list throughout.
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
