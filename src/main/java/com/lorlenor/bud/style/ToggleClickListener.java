/*
 * Play/stop toggle. A first click only sets isPlaying; a second click stops playback by clearing
 * the spinner, the status text and the loop flags, and by removing the pending playback runnable.
 */
package com.lorlenor.bud.style;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final ActivityListview listView;

	ToggleClickListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void onClick(final View v) {
		if (!listView.isPlaying) {
			listView.isPlaying = true;
		} else {
			listView.spinnerView.getAnimation().cancel();
			listView.statusText.setText("");
			listView.timerRunning = false;
			// Clearing loopRunning is what ends PlaybackRunnable's busy loop.
			listView.loopRunning = false;
			listView.isPlaying = false;
			listView.handler.removeCallbacks(listView.playbackRunnable);
		    listView.playbackRunnable=null;
		}
	}
}
