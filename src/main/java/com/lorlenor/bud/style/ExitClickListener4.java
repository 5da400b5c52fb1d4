/*
 * Handles the exit button of a TwoRowSYNCActivity dialog. It zeroes the static score counters and
 * returns the song id and grade with result code 1. It then recycles the bitmaps, stops the game
 * loop and its timer, empties the layout and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

class ExitClickListener4 implements View.OnClickListener {
	private final Dialog dialog;
	final TwoRowSYNCActivity activity;

	ExitClickListener4(TwoRowSYNCActivity activity, Dialog pDialog) {
		this.activity = activity;
		this.dialog = pDialog;
	}

	public void onClick(View pView) {
		// These counters are static, so without this reset they would carry into the next game.
		TwoRowSYNCActivity.missCount = 0;
		TwoRowSYNCActivity.comboCount = 0;
		TwoRowSYNCActivity.noteCount = 0;
		TwoRowSYNCActivity.perfectCount = 0;
		this.dialog.dismiss();
		Intent intent = this.activity.getIntent();
		intent.putExtra("id", this.activity.songId);
		intent.putExtra("gread", this.activity.grade);
		// The result reaches the activity that started this one, under the keys "id" and "gread".
		this.activity.setResult(1, intent);

		int i;
		for (i = 0; i < this.activity.extraViews.size(); ++i) {
			// Null entries and bitmaps that are already recycled are skipped.
			if (this.activity.extraViews.get(i) != null
					&& !((Bitmap) this.activity.extraViews.get(i))
							.isRecycled()) {
				((Bitmap) this.activity.extraViews.get(i)).recycle();
			}
		}
		this.activity.startDelay = 0;
		this.activity.lastUpdateTime = 0;
		this.activity.elapsedTime = 0;
		// Clearing canSpawn ends the while loops in GameLoopRunnable4 and LooperThread4, which run
		// only while it is true.
		this.activity.canSpawn = false;
		this.activity.isRunning = false;

		this.activity.isStopped = false;
		this.activity.isStarted = false;
		// Removes any pending posts of gameTimer from gameHandler before dropping the reference.
		this.activity.gameHandler.removeCallbacks(this.activity.gameTimer);
		this.activity.gameTimer = null;
		for (i = 0; i < this.activity.extraViews.size(); ++i) {
			if (this.activity.extraViews.get(i) != null
					&& !((Bitmap) this.activity.extraViews.get(i))
							.isRecycled()) {
				((Bitmap) this.activity.extraViews.get(i)).recycle();
			}
		}
		// Resource id 0 clears each key view's background.
		for (i = 0; i < this.activity.keyViews.size(); ++i) {

			((PianoImageView) this.activity.keyViews.get(i)).setBackgroundResource(0);

		}
		this.activity.gameLayout.removeAllViews();
		this.activity.onBackPressed();
		this.activity.finish();
		Runtime.getRuntime().gc();
	}
}
