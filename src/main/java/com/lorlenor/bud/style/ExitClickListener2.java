/*
 * Click handler for a dialog's exit button. It zeroes the shared static counters, returns the song
 * id and grade to the caller with result code 1, and recycles the held bitmaps. It then clears the
 * game flags and the pending start runnable, strips the lane backgrounds, empties the game layout
 * and closes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

class ExitClickListener2 implements View.OnClickListener {
    final SYNCActivity activity;
    private final Dialog dialog;

    ExitClickListener2(SYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // These counters are static, so they outlive this activity instance; zeroing them keeps
        // the next session from starting at the old beat and step indexes.
        SYNCActivity.missStreak = 0;
        SYNCActivity.hitCount = 0;
        SYNCActivity.notesPlayed = 0;
        SYNCActivity.perfectCount = 0;
        this.dialog.dismiss();
        Intent intent = this.activity.getIntent();
        intent.putExtra("id", this.activity.songId);
        intent.putExtra("gread", this.activity.gradeLevel);
        // The intent that started this activity is reused as the result data.
        this.activity.setResult(1, intent);

        int i;
        for(i = 0; i < this.activity.bitmapHolder.size(); ++i) {
            // Null entries and bitmaps that are already recycled are skipped, so a bitmap is never
            // recycled twice.
            if(this.activity.bitmapHolder.get(i) != null && !((Bitmap)this.activity.bitmapHolder.get(i)).isRecycled()) {
                ((Bitmap)this.activity.bitmapHolder.get(i)).recycle();
            }
        }

        i = 0;
        this.activity.pauseDuration = 0L;

        this.activity.lastTapTime = 0L;
        this.activity.elapsedTime = 0L;
        // Clearing timerActive ends the game loop's while condition, and clearing running stops
        // the beat processing before that.
        this.activity.timerActive = false;
        this.activity.running = false;
        this.activity.judging = false;
        this.activity.holding = false;
        // The callback is removed before the field is nulled, so a start that is already scheduled
        // does not fire after the exit.
        this.activity.gameThreadHandler.removeCallbacks(this.activity.startRunnable);
        this.activity.startRunnable = null;

        int j;
        for(j = 0; j < this.activity.bitmapHolder.size(); ++j) {
            if(this.activity.bitmapHolder.get(j) != null && !((Bitmap)this.activity.bitmapHolder.get(j)).isRecycled()) {
                ((Bitmap)this.activity.bitmapHolder.get(j)).recycle();
            }
        }

        // Starts at i, which is 0 here, so every lane view loses its background.
        for(j = i; j < this.activity.laneViews.size(); ++j) {
            ((PianoImageView) this.activity.laneViews.get(j)).setBackgroundResource(0);
        }

        this.activity.gameLayout.removeAllViews();
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
