/*
 * Ends the current song on click. It resets the static score counters, removes the game views,
 * returns the song id and grade with result code 1, recycles bitmaps, resets timing and flags,
 * stops the game timer, then leaves the activity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class SelectSongClickListener implements View.OnClickListener {
	
	final TwoRowSYNCActivity activity;
	
	public SelectSongClickListener(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View view) {
		TwoRowSYNCActivity.missCount = 0;
		TwoRowSYNCActivity.comboCount = 0;
		TwoRowSYNCActivity.noteCount = 0;
		TwoRowSYNCActivity.perfectCount = 0;
		for (int i = 0; i < activity.gameViews.size(); i++) {
			activity.gameLayout.removeView((View) activity.gameViews.get(i));
		}
		activity.gameViews.clear();
		Intent intent = activity.getIntent();
		intent.putExtra("id", activity.songId);
		intent.putExtra("gread", activity.grade);
		activity.setResult(1, intent);
        for (int i = 0; i < activity.extraViews.size(); i++) {
            // Skips null and already-recycled entries, and every non-null entry must be a Bitmap
            // or the cast throws.
            if ((activity.extraViews.get(i) != null) && (!((Bitmap) activity.extraViews.get(i)).isRecycled()))
                ((Bitmap) activity.extraViews.get(i)).recycle();
        }
        activity.startDelay = 0L;
        activity.lastUpdateTime = 0L;
        activity.elapsedTime = 0L;
        activity.canSpawn = false;
        activity.isRunning = false;
        activity.isStopped = false;
        activity.isStarted = false;
        // The callback is removed before gameTimer is nulled. Nulling it first would pass null
        // here and leave any pending run posted.
        activity.gameHandler.removeCallbacks(activity.gameTimer);
        activity.gameTimer = null;
        activity.gameLayout.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        Runtime.getRuntime().gc();
	}
	
}
