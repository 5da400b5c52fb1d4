/*
 * Busy loop that plays two note tracks, A and B, in step with elapsed time. Each time a beat
 * boundary passes, it plays the notes stored at each track's current index and advances both
 * indices. Playback ends when the longer track reaches finalIndex.
 */
package com.lorlenor.bud.style;

import java.util.ArrayList;

	class PlaybackRunnable implements Runnable {
		final ActivityListview listView;

		PlaybackRunnable(final ActivityListview activityListview) {
			listView = activityListview;
		}

		public void run() {
			// The loop spins without sleeping until loopRunning is cleared, either here or by
			// ToggleClickListener.
			while (listView.loopRunning) {
				if (listView.timerRunning) {
					final long currentTime = (System.nanoTime() - listView.startTime);
					// A beat plays only when elapsed nanoseconds divided by beatDuration passes
					// lastBeat; e.g. with a beatDuration of 500000000, 1.2 s elapsed gives beat 2.
					if (currentTime / GameConfig.beatDuration > listView.lastBeat) {
						listView.lastBeat = currentTime / GameConfig.beatDuration;
						// Each entry passes its first value unchanged and its second value divided
						// by 100, so 80 becomes 0.8.
						if (GameConfig.noteEventsA.get(listView.beatIndexA) != null) {
							final ArrayList<int[]> noteList = (ArrayList<int[]>) GameConfig.noteEventsA
									.get(listView.beatIndexA);
							for (int i = 0; i < noteList.size(); i++)
								ActivityListview.playNote(listView,
										((int[]) noteList.get(i))[0],
										((int[]) noteList.get(i))[1] / 100f);
							// longerTrack chooses which track ends playback: 2 means track A, and
							// 1 means track B.
							if (GameConfig.longerTrack == 2
									&& listView.beatIndexA == GameConfig.finalIndex
									& listView.timerRunning) {
								listView.loopRunning = false;
								listView.timerRunning = false;
								listView.handler.removeCallbacks(listView.playbackRunnable);
							    listView.playbackRunnable=null;
								listView
										.runOnUiThread(new StopPlaybackOnEndRunnable(this));
							}
						}
						listView.beatIndexA++;
						if (GameConfig.noteEventsB.get(listView.beatIndexB) != null) {
							final ArrayList<int[]> noteList = (ArrayList<int[]>) GameConfig.noteEventsB
									.get(listView.beatIndexB);
							for (int i = 0; i < noteList.size(); i++)
								ActivityListview.playNote(listView,
										((int[]) noteList.get(i))[0],
										((int[]) noteList.get(i))[1] / 100f);
							if (GameConfig.longerTrack == 1
									&& listView.beatIndexB == GameConfig.finalIndex
									& listView.timerRunning) {
								listView.timerRunning = false;
								listView.loopRunning = false;
								listView
										.runOnUiThread(new StopPlaybackOnStopRunnable(this));

							}
						}
						// a tempo change at this beat restarts the beat count
						if (GameConfig.tempoMap.get(listView.beatIndexB) != null) {
							try {
								GameConfig.beatDuration = (Long) GameConfig.tempoMap
										.get(listView.beatIndexB);
							} catch (Exception e) {
								e.printStackTrace();
							}
							listView.lastBeat = 0;
						}
						listView.beatIndexB++;
					}
				}
			}
		}
	}
