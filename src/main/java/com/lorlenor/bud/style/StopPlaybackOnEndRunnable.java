/*
 * Posted to the UI thread when track A ends playback; it cancels the spinner animation and clears
 * the status text.
 */
package com.lorlenor.bud.style;

class StopPlaybackOnEndRunnable implements Runnable {
	final PlaybackRunnable playback;

	StopPlaybackOnEndRunnable(final PlaybackRunnable playbackRunnable) {
		playback = playbackRunnable;
	}

	public void run() {
		playback.listView.spinnerView.getAnimation().cancel();
		playback.listView.statusText.setText("");
		
	}
}
