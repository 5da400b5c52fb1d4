/*
 * While the round runs, each message sets the progress bar to the shared static hit count. It then
 * takes every falling note and side note out of the game layout and adds it back with its own
 * layout params, so the layout applies each note's current top margin again. Each list is locked
 * while it is walked.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

/// <summary>
/// Refreshes the progress bar and re-adds the notes to the layout
/// </summary>
class BasicLayoutRefreshHandler extends Handler {

    final AccleratorSYNCActivity activity;

    BasicLayoutRefreshHandler(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When running is false the message is dropped, so a paused round keeps its last layout.
        if(activity.running) {
            activity.progressBar.setProgress(AccleratorSYNCActivity.hitCount);
            // Locking the list stops other threads that lock the same list from changing it while
            // this loop reads it.
            synchronized (activity.fallingNotes) {
                for (PianoImageView temView : activity.fallingNotes) {
                    activity.gameLayout.removeView(temView);
                    int topA = ((FrameLayout.LayoutParams) temView.getLayoutParams()).topMargin;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) temView.getLayoutParams();
                    layoutParams.topMargin = topA;
                    // Adding a view appends it as the last child, so each re-added note ends up
                    // drawn above views added before it.
                    activity.gameLayout.addView(temView, layoutParams);
                }
            }
            // Side notes get the same remove-and-add pass, under their own lock.
            synchronized (activity.sideNotes) {
                for (PianoImageView temView: activity.sideNotes) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) temView.getLayoutParams();
                    int top = layoutParams.topMargin;
                    layoutParams.topMargin = top;
                    activity.gameLayout.removeView(temView);
                    activity.gameLayout.addView(temView,layoutParams);
                }
            }
        }
    }
}
