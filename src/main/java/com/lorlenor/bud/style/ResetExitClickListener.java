/*
 * Leaves the results screen: it zeroes the activity's static counters, removes result views, and
 * returns the song id and maxGrade to the caller with result code 1. It then recycles bitmaps,
 * stops the game loop and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class ResetExitClickListener implements View.OnClickListener {
	final Acclerator_FulledSYNCActivity activity;

	public ResetExitClickListener(Acclerator_FulledSYNCActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Static fields outlive the activity instance, so they are zeroed here for the next game.
		Acclerator_FulledSYNCActivity.comboTotal = 0;
		Acclerator_FulledSYNCActivity.noteIndex = 0;
		Acclerator_FulledSYNCActivity.tickCount = 0;
		Acclerator_FulledSYNCActivity.missCount = 0;

		for (int i = 0; i < activity.resultViews.size(); i++) {
			activity.gameLayer.removeView(activity.resultViews.get(i));
		}
		activity.resultViews.clear();

		Intent intent = activity.getIntent();
		intent.putExtra("id", activity.songId);
		intent.putExtra("gread", activity.maxGrade);
		// The result is set before finish so the caller receives it.
		activity.setResult(1, intent);

		for (int i = 0; i < activity.bitmapList.size(); i++) {
			// Null or already recycled bitmaps are skipped.
			if (activity.bitmapList.get(i) != null
					&& !activity.bitmapList.get(i).isRecycled()) {
				activity.bitmapList.get(i).recycle();
			}
		}

		activity.pauseStart = 0;
		activity.lastNoteTime = 0;
		activity.elapsedTime = 0;
		activity.running = false;
		activity.spawning = false;
		activity.finished = false;
		activity.usedHint = false;
		// removeCallbacks needs the runnable reference, so it must run before gameLoop is nulled.
		activity.gameHandler.removeCallbacks(activity.gameLoop);
		activity.gameLoop = null;
		activity.gameLayer.removeAllViews();

		activity.onBackPressed();
		activity.finish();
		Runtime.getRuntime().gc();
	}
}
