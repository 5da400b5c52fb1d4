/*
 * Busy loop, run while timerActive is set, that measures song time with System.nanoTime from
 * startTime and sleeps 1 ms for each pass while running is false. Each pass turns the elapsed time
 * into three counters: beats of beatDuration, steps of currentBeatDuration, and 16 ms frames. Each
 * counter acts once when it passes its last recorded value. Beats send note batches to
 * spareHandler or trigger effectHandler, steps call updateNotes, and frames send scoreHandler
 * message 0 and call checkLevelClear.
 */
package com.lorlenor.bud.style;

import android.os.Message;

import java.util.ArrayList;

class GameLoop implements Runnable {
    final SYNCActivity activity;

    GameLoop(SYNCActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while(this.activity.timerActive) {
            if(!this.activity.running) {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // elapsedTime receives the raw nanoTime value, not a duration.
                this.activity.elapsedTime = System.nanoTime();
                long elapsed = this.activity.elapsedTime - this.activity.startTime;
                // E.g. an elapsed time of 1,500,000,000 and a beatDuration of 500,000,000 give
                // beat 3.
                long beat = elapsed / GameConfig.beatDuration;
                // pauseStartTime holds the last beat handled; a beatDuration change resets it to 0
                // so counting restarts under the new interval.
                if (beat > this.activity.pauseStartTime) {
                    this.activity.pauseStartTime = beat;
                    // notesPlayed is the static beat index; a map entry for this index switches
                    // the beat duration from the next pass on.
                    if (GameConfig.tempoMap.get(SYNCActivity.notesPlayed) != null) {
                        GameConfig.beatDuration = GameConfig.tempoMap.get(SYNCActivity.notesPlayed);
                        this.activity.pauseStartTime = 0L;
                    }

                    NoteBatch batch;
                    Message message;
                    // backMelodyMap entries for this index are passed to spareHandler after
                    // holdDuration, tagged with the current noteSpeed.
                    if (this.activity.backMelodyMap.get(SYNCActivity.notesPlayed) != null) {
                        batch = new NoteBatch();
                        batch.notes = (ArrayList)this.activity.backMelodyMap.get(SYNCActivity.notesPlayed);
                        batch.offset = this.activity.noteSpeed;
                        message = new Message();
                        message.obj = batch;
                        this.activity.spareHandler.sendMessageDelayed(message, this.activity.holdDuration);
                    }

                    if (this.activity.melodyMap.get(SYNCActivity.notesPlayed) != null) {
                        // Set whenever this index has a melody entry, whichever path below handles
                        // it.
                        this.activity.judging = true;
                        // Few notes on screen, or the last tick while the switch is on
                        boolean useEffect = this.activity.leftNotes.size() + this.activity.pauseNotes.size() < 10
                                || (SYNCActivity.notesPlayed == GameConfig.lastTick && this.activity.switchLast == 1);

                        // E.g. 6 left notes plus 3 paused notes make 9, which is below 10, so
                        // effectHandler gets the beat index as its what.
                        if (useEffect) {
                            this.activity.effectHandler.sendEmptyMessage(SYNCActivity.notesPlayed);
                        } else {
                            batch = new NoteBatch();
                            batch.notes = (ArrayList)this.activity.melodyMap.get(SYNCActivity.notesPlayed);
                            batch.offset = this.activity.noteSpeed;
                            message = new Message();
                            message.obj = batch;
                            this.activity.spareHandler.sendMessageDelayed(message, this.activity.holdDuration);
                        }
                    }

                    // Advanced by one for each detected beat, after both maps are read, so the
                    // indexes are visited in order without gaps.
                    ++SYNCActivity.notesPlayed;
                }

                // Same pattern as beats, using currentBeatDuration, lastTapTime and hitCount.
                long step = elapsed / GameConfig.currentBeatDuration;
                if (step > this.activity.lastTapTime) {
                    this.activity.lastTapTime = step;
                    if (GameConfig.scaledTempoMap.get(SYNCActivity.hitCount) != null) {
                        GameConfig.currentBeatDuration = (Long) (GameConfig.scaledTempoMap.get(SYNCActivity.hitCount));
                        this.activity.lastTapTime = 0L;
                    }

                    // updateNotes runs before hitCount advances, so the scaled-map lookup above
                    // uses this step's index.
                    this.activity.updateNotes();
                    ++SYNCActivity.hitCount;
                }

                // 16,000,000 ns is 16 ms, about 62 frames a second; e.g. an elapsed time of 100 ms
                // gives frame 6.
                long frame = elapsed / 16000000L;
                if (frame > this.activity.lastJudgeTime) {
                    this.activity.lastJudgeTime = frame;
                    this.activity.scoreHandler.sendEmptyMessage(0);
                    this.activity.checkLevelClear();
                }
            }
        }
    }
}
