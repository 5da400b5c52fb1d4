/*
 * Drives a TwoRowSYNCActivity game from System.nanoTime for as long as canSpawn is true. Each pass
 * takes the nanoseconds elapsed since startTimeNanos and checks three clocks. The beat clock
 * dispatches melody and backing notes and advances the static noteCount. The step clock calls
 * updateNotes. The 16 ms frame clock posts to tickHandler and calls checkLevelComplete.
 */
package com.lorlenor.bud.style;

import android.os.Message;

import java.util.ArrayList;

class GameLoopRunnable4 implements Runnable {
	final TwoRowSYNCActivity activity;

	GameLoopRunnable4(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while(this.activity.canSpawn) {
			if(!this.activity.isRunning) {
				try {
					// While paused, the loop polls once a millisecond instead of exiting, so
					// setting isRunning again resumes play. Only canSpawn ends the loop.
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				long startTime;
				NoteBatch nb;
				this.activity.elapsedTime = System.nanoTime();
				long elapsed = this.activity.elapsedTime - this.activity.startTimeNanos;
				// The beat index is elapsed / beatDuration. For example, with 250,000,000 ns per
				// beat and 1.1 s elapsed it is 4. The block runs only when this index passes
				// frameTime.
				startTime = elapsed / GameConfig.beatDuration;
				if(startTime > this.activity.frameTime) {
					this.activity.frameTime = startTime;
					// Tempo changes apply only when changeSpeed is not 2 and tempoMap has an entry
					// for the current noteCount. frameTime goes back to 0 so the comparison starts
					// over against the new beat length.
					if(GameConfig.changeSpeed != 2 && GameConfig.tempoMap.get(TwoRowSYNCActivity.noteCount) != null) {
						GameConfig.beatDuration = GameConfig.tempoMap.get(TwoRowSYNCActivity.noteCount);
						this.activity.frameTime = 0L;
					}

					// Backing notes for this beat count go to exitHandler as a NoteBatch after
					// delayMillis, offset by startStage.
					if(this.activity.backMelodyMap.get(TwoRowSYNCActivity.noteCount) != null) {
						nb = new NoteBatch();
						nb.notes = (ArrayList) this.activity.backMelodyMap.get(TwoRowSYNCActivity.noteCount);
						nb.offset = this.activity.startStage;
						Message backMessage = new Message();
						backMessage.obj = nb;
						this.activity.exitHandler.sendMessageDelayed(backMessage, this.activity.delayMillis);
					}

					if(this.activity.melodyMap.get(TwoRowSYNCActivity.noteCount) != null) {
						this.activity.isStopped = true;
						// Notes are sent straight away when fewer than 10 are on screen or at the
						// last tick; otherwise they are delayed.
						if((this.activity.fallingNotes.size() + this.activity.pendingNotes.size() < 10) | ((TwoRowSYNCActivity.noteCount == GameConfig.lastTick) & (this.activity.switchLast == 1))) {
							// The immediate path sends only noteCount as the message's what value.
							// The delayed path below carries the note list itself in a NoteBatch.
							this.activity.sequenceHandler.sendEmptyMessage(TwoRowSYNCActivity.noteCount);
						} else {
							nb = new NoteBatch();
							nb.notes = (ArrayList) this.activity.melodyMap.get(TwoRowSYNCActivity.noteCount);
							nb.offset = this.activity.startStage;
							Message melodyMessage = new Message();
							melodyMessage.obj = nb;
							this.activity.exitHandler.sendMessageDelayed(melodyMessage, this.activity.delayMillis);
						}
					}

					// noteCount advances once per beat whether or not either map had notes, so
					// both maps are looked up by beat count.
					++TwoRowSYNCActivity.noteCount;
				}

				// The step clock uses currentBeatDuration, separate from beatDuration. comboCount
				// counts these steps.
				startTime = elapsed / GameConfig.currentBeatDuration;
				if(startTime > this.activity.lastUpdateTime) {
					this.activity.lastUpdateTime = startTime;
					this.activity.updateNotes();
					++TwoRowSYNCActivity.comboCount;
				}

				// 16 ms frame tick
				startTime = elapsed / 16000000L;
				// 16,000,000 ns gives 62.5 ticks per second.
				if(startTime > this.activity.prevFrameTime) {
					this.activity.prevFrameTime = startTime;
					this.activity.tickHandler.sendEmptyMessage(0);
					this.activity.checkLevelComplete();
				}
			}
		}

	}
}
