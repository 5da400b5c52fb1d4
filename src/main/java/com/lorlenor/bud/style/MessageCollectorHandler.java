package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class MessageCollectorHandler extends Handler {

    final LooperThread owner;

    MessageCollectorHandler(LooperThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Locking noteBatches keeps this add from clashing with other threads that lock the same
        // list.
        synchronized(owner.activity.noteBatches){
            // Each message must carry a NoteBatch, or the cast throws.
            owner.activity.noteBatches.add((NoteBatch) msg.obj);
        }
    }
}
