/*
 * While the round runs, each message sets the progress bar to the static tick count. It then
 * re-adds every falling note and sliding note to the game layer with its own layout params, so
 * current top margins are applied again. Each list is locked while it is walked.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class LayoutRefreshHandler extends Handler {

    final Acclerator_FulledSYNCActivity activity;

    LayoutRefreshHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When running is false, the message is ignored and the layer keeps its last positions.
        if(activity.running) {
            activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.tickCount);

            // Locking each list stops other threads that lock it from changing it during the loop.
            synchronized (activity.fallingNotes) {
                for (PianoImageView temView : activity.fallingNotes) {
                    activity.gameLayer.removeView(temView);

                    int topA = ((FrameLayout.LayoutParams) temView.getLayoutParams()).topMargin;
                    FrameLayout.LayoutParams layoutParamsA = (FrameLayout.LayoutParams) temView.getLayoutParams();
                    layoutParamsA.topMargin = topA;
                    // addView appends the view as the last child, so each note is drawn above
                    // views that were added earlier.
                    activity.gameLayer.addView(temView, layoutParamsA);
                }
            }
            // Sliding notes get the same pass under their own lock.
            synchronized (activity.slidingNotes) {
                for (PianoImageView temView: activity.slidingNotes) {
                    FrameLayout.LayoutParams layoutParamsA = (FrameLayout.LayoutParams) temView.getLayoutParams();
                    int topA = layoutParamsA.topMargin;
                    layoutParamsA.topMargin = topA;
                    activity.gameLayer.removeView(temView);
                    activity.gameLayer.addView(temView,layoutParamsA);
                }
            }
        }
    }
}
