/*
 * Quits ScaleActivity from its reset control. The click zeroes the static counters, including
 * songTime, which BubbleSpawnHandler adds into the progress bar. It removes the tracked game views
 * and returns the song id and grade as result code 1. It then recycles bitmaps, clears timers and
 * flags, stops gameLoop and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.view.View;

public class ResetClickListener3
implements View.OnClickListener {
    final ScaleActivity activity;

    public ResetClickListener3(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        ScaleActivity.missCount = 0;
        ScaleActivity.hitCount = 0;
        ScaleActivity.songTime = 0;
        ScaleActivity.comboCount = 0;
        // Each tracked view is removed from gameLayer before the list is cleared.
        for (int i = 0; i < this.activity.gameViews.size(); ++i) {
            this.activity.gameLayer.removeView(this.activity.gameViews.get(i));
        }
        this.activity.gameViews.clear();
        Intent in = this.activity.getIntent();
        in.putExtra("id", this.activity.songId);
        in.putExtra("gread", this.activity.grade);
        this.activity.setResult(1, in);
        for (int i = 0; i < this.activity.bitmapList.size(); ++i) {
            if (this.activity.bitmapList.get(i) == null || this.activity.bitmapList.get(i).isRecycled()) continue;
            this.activity.bitmapList.get(i).recycle();
        }
        this.activity.lastSpawnTime = 0L;
        this.activity.lastPauseTime = 0L;
        this.activity.elapsedSinceStart = 0L;
        this.activity.running = false;
        this.activity.canInput = false;
        this.activity.finished = false;
        // Removed while gameLoop still refers to the posted runnable.
        this.activity.gameHandler.removeCallbacks(this.activity.gameLoop);
        this.activity.gameLoop = null;
        this.activity.gameLayer.removeAllViews();
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
