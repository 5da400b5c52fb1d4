/*
 * Leaves AccleratorSYNCActivity from its exit dialog. The click zeroes the static hit counters and
 * hands the song id and lifeCount back as result code 1. It then frees the bitmaps and game state,
 * stops the game runnable and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitDialogClickListener
implements View.OnClickListener {
    private final Dialog dialog;
    final AccleratorSYNCActivity activity;

    ExitDialogClickListener(AccleratorSYNCActivity activityIn, Dialog dialog) {
        this.activity = activityIn;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccleratorSYNCActivity.perfectCount = 0;
        AccleratorSYNCActivity.missCount = 0;
        AccleratorSYNCActivity.hitCount = 0;
        AccleratorSYNCActivity.goodCount = 0;
        this.dialog.dismiss();
        Intent in = this.activity.getIntent();
        in.putExtra("id", this.activity.songId);
        in.putExtra("gread", this.activity.lifeCount);
        // The result is set before finish so the calling activity receives it.
        this.activity.setResult(1, in);
        // Null and already recycled bitmaps are skipped, so the second pass below recycles nothing
        // twice.
        for (int i = 0; i < this.activity.bitmapList.size(); ++i) {
            if (this.activity.bitmapList.get(i) == null || this.activity.bitmapList.get(i).isRecycled()) continue;
            this.activity.bitmapList.get(i).recycle();
        }
        this.activity.idleTime = 0L;
        this.activity.lastPressA = 0L;
        this.activity.elapsedTime = 0L;
        this.activity.spawning = false;
        this.activity.running = false;
        this.activity.touchHeld = false;
        this.activity.touchMoved = false;
        // Removed while the field still refers to the posted runnable, since removeCallbacks
        // matches by reference.
        this.activity.gameHandler.removeCallbacks(this.activity.gameRunnable);
        this.activity.gameRunnable = null;
        for (int i = 0; i < this.activity.bitmapList.size(); ++i) {
            if (this.activity.bitmapList.get(i) == null || this.activity.bitmapList.get(i).isRecycled()) continue;
            this.activity.bitmapList.get(i).recycle();
        }
        // Lane background resources are reset before every view is removed from the layout.
        for (int i = 0; i < this.activity.laneViews.size(); ++i) {
            this.activity.laneViews.get(i).setBackgroundResource(0);
        }
        this.activity.gameLayout.removeAllViews();
        this.activity.onBackPressed();
        this.activity.finish();
        // Only a hint to the runtime; collection is not guaranteed.
        Runtime.getRuntime().gc();
    }
}
