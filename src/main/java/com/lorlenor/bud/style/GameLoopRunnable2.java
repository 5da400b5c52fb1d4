/*
 * Runs the background timing loop for the accelerating game, deriving three clocks from
 * nanoseconds elapsed since activity.startTime. A beat clock releases melody notes, an
 * acceleration clock calls updateNotes and shortens its own period, and a frame clock ticks about
 * every 16 ms. Results leave the thread through the activity's handlers and runOnUiThread, and
 * hitCount and missCount are static counters shared with the activity. The loop ends when spawning
 * turns false, and it sleeps 1 ms per pass while running is false.
 */
package com.lorlenor.bud.style;

import android.os.Message;

import java.util.ArrayList;

class GameLoopRunnable2 implements Runnable{
    final AccleratorSYNCActivity activity;
    GameLoopRunnable2(AccleratorSYNCActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        while (activity.spawning) {
            if (activity.running) {
                activity.elapsedTime = System.nanoTime();
                long delta = activity.elapsedTime - activity.startTime;
                // A tick fires when the whole-beat count passes the last one seen. With
                // beatDuration 500000000 ns and delta 1250000000 ns the count is 2, which fires if
                // lastPressC is 1.
                if (delta / GameConfig.beatDuration > activity.lastPressC) {
                    activity.lastPressC = delta / GameConfig.beatDuration;
                    // A tempoMap entry at the current hitCount swaps in a new beatDuration and
                    // resets the beat count to 0.
                    if (GameConfig.tempoMap.get(AccleratorSYNCActivity.hitCount) != null) {
                        GameConfig.beatDuration = GameConfig.tempoMap.get(AccleratorSYNCActivity.hitCount);
                        activity.lastPressC = 0;
                    }
                    if (activity.backMelody.get(AccleratorSYNCActivity.hitCount) != null) {
                        NoteBatch batch = new NoteBatch();
                        batch.notes = (ArrayList) activity.backMelody.get(AccleratorSYNCActivity.hitCount);
                        batch.offset = activity.speed;
                        Message msg = new Message();
                        msg.obj = batch;
                        activity.rightHandler.sendMessageDelayed(msg, activity.noteGap);
                    }
                    if (activity.frontMelody.get(AccleratorSYNCActivity.hitCount) != null) {
                        activity.touchHeld = true;
                        // & binds tighter than |, so this reads as fewer than 10 notes on screen,
                        // or hitCount equal to GameConfig.lastTick with switchLast 1. Both sides
                        // are always evaluated.
                        if (activity.fallingNotes.size() + activity.holdNotes.size() < 10 | AccleratorSYNCActivity.hitCount == GameConfig.lastTick & activity.switchLast == 1) {
                            activity.hitHandler.sendEmptyMessage(AccleratorSYNCActivity.hitCount);
                        } else {
                            NoteBatch batch = new NoteBatch();
                            batch.notes = (ArrayList) activity.frontMelody.get(AccleratorSYNCActivity.hitCount);
                            batch.offset = activity.speed;
                            Message msg = new Message();
                            msg.obj = batch;
                            activity.rightHandler.sendMessageDelayed(msg, activity.noteGap);
                        }
                    }
                    AccleratorSYNCActivity.hitCount++;
                }
                if (delta / GameConfig.currentBeatDuration > activity.lastPressA) {
                    activity.lastPressA = delta / GameConfig.currentBeatDuration;
                    // judgeIndex must be nonzero or the % throws. pendingCount caps the speed-ups
                    // at 20, and each one cuts accelerationStep from currentBeatDuration.
                    if (AccleratorSYNCActivity.missCount % activity.judgeIndex == 0 && activity.pendingCount < 20) {
                        activity.pendingCount++;
                        GameConfig.currentBeatDuration -= GameConfig.accelerationStep;
                        activity.lastPressA = 0;
                        activity.runOnUiThread(new ItemShower(this));
                    }
                    activity.updateNotes();
                    AccleratorSYNCActivity.missCount++;
                }
                // 约每 16 毫秒一帧
                if (delta / 16000000 > activity.lastPressB) {
                    activity.lastPressB = delta / 16000000;
                    activity.stageHandler.sendEmptyMessage(0);
                    activity.checkStageClear();
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
