/*
 * Collects delayed note batches. Each message's obj must be a NoteBatch, which is appended to the
 * activity's missedNotes on the looper thread while holding that list's lock.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

//每次handleMessage后，就移出消息队列
class LooperThreadHandler extends Handler {

    final LooperThread3 thread;

    LooperThreadHandler(LooperThread3 thread) {
        this.thread = thread;
    }

    public void handleMessage(Message msg) {
        // process incoming messages here
        synchronized (thread.activity.missedNotes) {
            thread.activity.missedNotes.add((NoteBatch) msg.obj);
        }
    }
}
