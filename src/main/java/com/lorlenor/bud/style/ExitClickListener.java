/*
 * Exit button of the dialog. It zeroes the static counters and dismisses the dialog. It returns
 * the song id and maxGrade to the caller with result code 1, and resets the round flags. It then
 * stops the game loop, recycles bitmaps, clears backgrounds and views, and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final Acclerator_FulledSYNCActivity activity;

    private final Dialog dialog;

    ExitClickListener(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // These counters are static, so they outlive this activity instance and would carry into
        // the next launch unless zeroed here.
        Acclerator_FulledSYNCActivity.comboTotal = 0;
        Acclerator_FulledSYNCActivity.noteIndex = 0;
        Acclerator_FulledSYNCActivity.tickCount = 0;
        Acclerator_FulledSYNCActivity.missCount = 0;
        dialog.dismiss();
        // The result reuses the activity's own launch intent, with the two extras added before
        // setResult.
        Intent intent = activity.getIntent();
        intent.putExtra("id", activity.songId);
        intent.putExtra("gread", activity.maxGrade);
        activity.setResult(1, intent);
        for(int i = 0; i< activity.bitmapList.size(); i++){
            // Only non-null bitmaps that are not yet recycled are recycled.
            if(activity.bitmapList.get(i)!=null&& !activity.bitmapList.get(i).isRecycled()){
                activity.bitmapList.get(i).recycle();
            }
        }
        activity.pauseStart = 0L;
        activity.lastNoteTime = 0L;
        activity.elapsedTime = 0L;
        // Clearing spawning ends the while loops in GameLoopRunnable and LooperThread the next
        // time they check it.
        activity.spawning = false;
        activity.running = false;
        activity.finished = false;
        activity.usedHint = false;
        // Stop spawning
        activity.gameHandler.removeCallbacks(activity.gameLoop);
        // Order matters here: gameLoop must still hold the runnable when it is passed to
        // removeCallbacks, so it is nulled only afterwards.
        activity.gameLoop = null;
        // 回收位图
        for(int i = 0; i< activity.bitmapList.size(); i++){
            if(activity.bitmapList.get(i)!=null&& !activity.bitmapList.get(i).isRecycled()){
                activity.bitmapList.get(i).recycle();
            }
        }
        // 清除背景
        for(int i = 0; i< activity.fallingStars.size(); i++){
            // Resource id 0 removes the background drawable from each star view.
            activity.fallingStars.get(i).setBackgroundResource(0);
        }
        // Drops every remaining child view of the game layer before the activity finishes.
        activity.gameLayer.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        Runtime.getRuntime().gc();
    }
}
