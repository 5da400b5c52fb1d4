/*
 * Runs the timing loop on a worker thread while spawning is set. Each pass measures elapsed
 * nanoseconds since startNanos and checks three counters: beat ticks, note frame steps and 16 ms
 * steps. Beat ticks queue note batches to noteHandler or signal hitHandler. Frame steps call
 * updateNotes. The 16 ms steps ping timerHandler and check for the song's end. When the round is
 * not running, it sleeps 1 ms per pass.
 */
package com.lorlenor.bud.style;

import android.os.Message;

/// <summary>
/// Game loop: queues note batches and drives the timed updates while spawning is on.
/// </summary>
class GameLoopRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    GameLoopRunnable(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.spawning) {
            if (activity.running) {
                // startNanos must come from System.nanoTime as well, or the difference means
                // nothing.
                activity.elapsedTime = System.nanoTime();
                long Temp = activity.elapsedTime - activity.startNanos;
                // Elapsed nanoseconds divided by the beat duration give the tick number; a new
                // tick fires only when that number passes the last one seen.
                long longTemp = Temp / GameConfig.beatDuration;
                // Example: with beatDuration at 500,000,000 ns, Temp = 1,200,000,000 gives 2. If
                // lastClearTime is 1, a tick fires and lastClearTime becomes 2.
                if (longTemp > activity.lastClearTime) {
                    activity.lastClearTime = longTemp;
                    if (GameConfig.tempoMap.get(Acclerator_FulledSYNCActivity.tickCount)!=null) {
                        // A tempo entry for this tick swaps beatDuration, and lastClearTime drops
                        // to 0. Later ticks then compare Temp over the new duration against 0 and
                        // up.
                        GameConfig.beatDuration = GameConfig.tempoMap.get(Acclerator_FulledSYNCActivity.tickCount);
                        activity.lastClearTime = 0;
                    }
                    // Queue the back notes for this tick
                    if(activity.backMelodyMap.get(Acclerator_FulledSYNCActivity.tickCount)!=null){
                        // The back-melody batch carries the notes and songSpeed as offset. After
                        // bpmDelay ms, noteHandler appends it to noteBatches on the looper thread.
                        NoteBatch effectNoteBatch = new NoteBatch();
                        effectNoteBatch.notes =activity.backMelodyMap.get(Acclerator_FulledSYNCActivity.tickCount);
                        effectNoteBatch.offset = activity.songSpeed;
                        Message Message = new Message();
                        Message.obj = effectNoteBatch;
                        activity.noteHandler.sendMessageDelayed(Message,activity.bpmDelay);
                    }

                    if(activity.noteGroups.get(Acclerator_FulledSYNCActivity.tickCount)!=null){

                        // finished is set whenever this tick has a note group, whichever branch
                        // follows.
                        activity.finished =true;
                        // The non-short-circuit | and & evaluate both sides, and on booleans they
                        // give the same result as || and &&. Example: 4 falling notes plus 3
                        // bubbles is 7, under 10, so hitHandler gets the tick number as what right
                        // away. With 12 on screen, the group is queued as a batch instead, unless
                        // this is the last tick and switchLast is 1.
                        if((activity.fallingNotes.size()+activity.activeBubbles.size()<10)|((Acclerator_FulledSYNCActivity.tickCount == GameConfig.lastTick)&(activity.switchLast==1))){
                            activity.hitHandler.sendEmptyMessage(Acclerator_FulledSYNCActivity.tickCount);
                        }else{
                            NoteBatch effectNoteBatch = new NoteBatch();
                            effectNoteBatch.notes =activity.noteGroups.get(Acclerator_FulledSYNCActivity.tickCount);
                            effectNoteBatch.offset = activity.songSpeed;
                            Message Message = new Message();
                            Message.obj = effectNoteBatch;
                            activity.noteHandler.sendMessageDelayed(Message,activity.bpmDelay);
                        }
                    }
                    // The static tick count advances once per fired tick, whether or not any map
                    // had an entry for it.
                    Acclerator_FulledSYNCActivity.tickCount++;
                }
                // Note frames use the same elapsed time over the step duration, each with its own
                // last-seen counter.
                longTemp = Temp / GameConfig.currentBeatDuration;
                if (longTemp > activity.lastNoteTime) {
                    activity.lastNoteTime = longTemp;
                    // Switch to the step duration set for this frame, unless locked
                    if (!GameConfig.lockNoteInterval&&GameConfig.scaledTempoMap.get(Acclerator_FulledSYNCActivity.noteIndex)!=null) {
                        GameConfig.currentBeatDuration = GameConfig.scaledTempoMap.get(Acclerator_FulledSYNCActivity.noteIndex);
                        activity.lastNoteTime = 0;
                    }
                    // updateNotes runs once per frame step, before noteIndex advances to pick the
                    // next step's entry.
                    activity.updateNotes();
                    Acclerator_FulledSYNCActivity.noteIndex++;
                }
                // 16,000,000 ns is a 16 ms step. For example, Temp = 1,600,000,000 gives step 100.
                // lastSpawnTime is never reset here, so this cadence does not change with tempo.
                longTemp = Temp / 16000000;
                if (longTemp >activity.lastSpawnTime) {
                    activity.lastSpawnTime = longTemp;
                    activity.timerHandler.sendEmptyMessage(0);
                    activity.checkSongEnd();
                }
            }else{
                // The paused branch sleeps 1 ms per pass. If the sleep is interrupted, the stack
                // trace is printed and the loop goes on.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
