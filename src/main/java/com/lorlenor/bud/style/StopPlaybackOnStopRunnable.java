/*
 * Same UI cleanup as the track A case, posted when track B reaches finalIndex: the spinner
 * animation is cancelled and the status text cleared.
 */
package com.lorlenor.bud.style;

class StopPlaybackOnStopRunnable implements Runnable {
final PlaybackRunnable playback;

StopPlaybackOnStopRunnable(final PlaybackRunnable playbackRunnable) {
	playback = playbackRunnable;
}

public void run() {
	playback.listView.spinnerView.getAnimation().cancel();
	playback.listView.statusText.setText("");
}
}
