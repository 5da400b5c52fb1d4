package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

/**
 * Queue note enqueue handler, dispatches NoteBatch objects to holdNotes under lock.
 */
class ItemQueueHandler2 extends Handler {

    final LooperThread4 owner;

    ItemQueueHandler2(LooperThread4 thread4) {
        this.owner = thread4;
    }

    @Override
    public void handleMessage(Message msg) {
        // Takes the lock on holdNotes itself, so any thread reading or changing holdNotes must
        // synchronize on that same list to see each batch added whole.
        synchronized (owner.activity.holdNotes) {
            NoteBatch batch = (NoteBatch) msg.obj;
            owner.activity.holdNotes.add(batch);
        }
    }
}
