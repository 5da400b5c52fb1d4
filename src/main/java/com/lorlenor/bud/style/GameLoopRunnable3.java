/*
 * Drives song timing by polling System.nanoTime until running is cleared, idling 1 ms per pass
 * while canInput is false. Three counters derive from one elapsed time: songTime steps per
 * beatDuration and fires tempo, backing-lane and note events; hitCount steps per
 * currentBeatDuration; and a fixed 116 ms step calls tickNotes. Notes are looked up leadTicks
 * ahead of songTime.
 */
package com.lorlenor.bud.style;

import android.os.Message;

import java.util.ArrayList;

class GameLoopRunnable3 implements Runnable {
    final  ScaleActivity activity;

    GameLoopRunnable3(ScaleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.running) {//须有停止标志

            if (!activity.canInput) {//如果暂停，则休息。
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                activity.elapsedSinceStart = System.nanoTime();

                long elapsedTime=activity.elapsedSinceStart-activity.startNanos;

                // Example: beatDuration 500000000 and elapsedTime 1200000000 give index 2. With
                // lastHitTime 1 this block runs once, and songTime rises by only one even if
                // several beats were skipped between polls.
                if(elapsedTime/GameConfig.beatDuration>activity.lastHitTime) {
                    activity.lastHitTime = elapsedTime/GameConfig.beatDuration;
                    //核对beatDuration
                    if (GameConfig.tempoMap.get(ScaleActivity.songTime) != null)
                    {
                        GameConfig.beatDuration =GameConfig.tempoMap.get(ScaleActivity.songTime);
                        // Reset so the next comparison counts beats from zero under the new beat
                        // length.
                        activity.lastHitTime =0;
                    }
                    if(activity.backMelodyMap.get(ScaleActivity.songTime)!=null)
                    {
                        ArrayList<int[]> list;
                        list = activity.backMelodyMap.get(ScaleActivity.songTime);
                        for (int i = 0; i < list.size(); i++) {
                            // The second int is divided by 100 into a float, so 80 becomes 0.8f.
                            activity.updateLane(list.get(i)[0], list.get(i)[1] / 100f);
                        }
                    }
                    if(activity.noteMap.get(ScaleActivity.songTime+activity.leadTicks)!=null)
                    {
                        // & binds tighter than |, so this holds when active plus falling notes
                        // number fewer than 5, or on the last tick with lastSwitch 1. Neither
                        // operator short-circuits.
                        if ((activity.activeNotes.size() + activity.fallingNotes.size() < 5) | (ScaleActivity.songTime+activity.leadTicks == GameConfig.lastTick) & (activity.lastSwitch == 1)) {
                            // The message's what carries the tick number itself.
                            activity.exitHandler.sendEmptyMessage(ScaleActivity.songTime+activity.leadTicks);
                        } else {
                            NoteBatch batch = new NoteBatch();
                            batch.notes = activity.noteMap.get(ScaleActivity.songTime+activity.leadTicks);
                            batch.offset = activity.songLength;
                            Message msg3 = new Message();
                            msg3.obj = batch;
                            // idleHandler hands the batch to LooperThreadHandler, which appends it
                            // to missedNotes after noteDuration ms.
                            activity.idleHandler.sendMessageDelayed(msg3, activity.noteDuration);
                        }
                    }
                    ScaleActivity.songTime++;

                }
                if(elapsedTime/GameConfig.currentBeatDuration>activity.lastPauseTime) {
                    activity.lastPauseTime = elapsedTime/GameConfig.currentBeatDuration;
                    if(GameConfig.scaledTempoMap.get(ScaleActivity.hitCount)!=null)
                    {
                        GameConfig.currentBeatDuration=GameConfig.scaledTempoMap.get(ScaleActivity.hitCount);
                        activity.lastPauseTime=0;
                    }
                    ScaleActivity.hitCount++;
                }
                if(elapsedTime/116000000L>activity.totalPauseTime) {
                    //按固定间隔刷新音符位置
                    activity.totalPauseTime = elapsedTime/116000000L;
                    activity.tickNotes();
                }
            }


        }
    }

}
