/*
 * While input is enabled, sets the progress bar to the current songTime and re-adds every view in
 * activeNotes and fallingNotes to gameLayer with its own layout params, so positions already
 * written into those params take effect. Each list is iterated under its own lock, the same lock
 * other code takes on these lists.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.Iterator;

//刷新进度条和刷新落下的数字。
class ProgressRefreshHandler extends Handler {
    final  ScaleActivity activity;

    ProgressRefreshHandler(ScaleActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        //主线程进行UI操作
        super.handleMessage(msg);
        if (activity.canInput) {
            activity.progressBar.setProgress(ScaleActivity.songTime);
            //刷新notes
            PianoImageView iv0;
            FrameLayout.LayoutParams iv0Params;
            synchronized (activity.activeNotes) {
                Iterator iter0 = activity.activeNotes.iterator();
                while (iter0.hasNext()) {
                    iv0 = (PianoImageView) iter0.next();
                    // Removing first is required because addView rejects a child that already has
                    // a parent.
                    activity.gameLayer.removeView(iv0);

                    iv0Params = (FrameLayout.LayoutParams) iv0.getLayoutParams();
                    iv0Params.topMargin = iv0Params.topMargin;
                    activity.gameLayer.addView(iv0, iv0Params);
                }
            }

            synchronized (activity.fallingNotes){
                Iterator iter1 = activity.fallingNotes.iterator();
                while (iter1.hasNext()) {
                    iv0 = (PianoImageView) iter1.next();
                    iv0Params = (FrameLayout.LayoutParams) iv0.getLayoutParams();
                    iv0Params.topMargin = iv0Params.topMargin;
                    activity.gameLayer.removeView(iv0);
                    activity.gameLayer.addView(iv0, iv0Params);
                }
            }
        }
    }
}
