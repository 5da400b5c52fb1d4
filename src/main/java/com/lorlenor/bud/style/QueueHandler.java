/*
 * Appends happen while holding the noteBatches monitor, so code that reads or drains that list
 * under the same lock sees each batch added whole and in arrival order.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

/**
 * Moves a NoteBatch from message.obj into noteBatches on the handler's thread.
 */
class QueueHandler extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    QueueHandler(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        synchronized (activity.noteBatches) {
            activity.noteBatches.add((NoteBatch) message.obj);
        }
    }
}
