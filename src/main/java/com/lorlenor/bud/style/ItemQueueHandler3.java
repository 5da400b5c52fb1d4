package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

/**
 * Adds each received batch to the activity's effect list while holding its lock.
 */

class ItemQueueHandler3 extends Handler {
    ItemQueueHandler3(LooperThread5 looperThread) {
        this.looperThread = looperThread;
    }

    @Override
    public void handleMessage(Message message) {
        // The list is locked because other threads also read and change effectNotes.
        synchronized (looperThread.activity.effectNotes) {
            // The message object must be a NoteBatch, or the cast throws.
            looperThread.activity.effectNotes.add((NoteBatch) message.obj);
        }
    }

    final LooperThread5 looperThread;
}
