/*
 * Leaves the game screen: clears the activity's counters, result views, bitmaps, timers and state
 * flags, returns the song id and grade to the caller with result code 1, cancels the pending start
 * runnable, and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class ResetClickListener2 implements View.OnClickListener {
	final SYNCActivity activity;
	
	public ResetClickListener2(SYNCActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 重置各种变量
		activity.missStreak = 0;
		activity.hitCount = 0;
		activity.notesPlayed = 0;
		activity.perfectCount = 0;
		for(int i = 0; i < activity.resultViews.size(); i++){
	    	activity.gameLayout.removeView(activity.resultViews.get(i));
		}
		activity.resultViews.clear();
		// The result has to be set before finish for the caller to receive it.
		Intent data = activity.getIntent();    
        data.putExtra("id", activity.songId);
        data.putExtra("gread", activity.gradeLevel);
        activity.setResult(1, data);
        
		for(int i = 0; i < activity.bitmapHolder.size(); i++){
			if(activity.bitmapHolder.get(i) != null && !activity.bitmapHolder.get(i).isRecycled()){
				activity.bitmapHolder.get(i).recycle();
			}
		}
		activity.pauseDuration = 0;
		activity.lastTapTime = 0;
		activity.elapsedTime = 0;
		activity.timerActive = false;
		activity.running = false;
		activity.judging = false;
		activity.holding = false;
		// The runnable is removed before the field is nulled, so a queued start does not fire
		// after teardown.
		activity.gameThreadHandler.removeCallbacks(activity.startRunnable);
		activity.startRunnable = null;
		activity.gameLayout.removeAllViews();
		activity.onBackPressed();
		activity.finish();
		Runtime.getRuntime().gc();
		
	}
}
