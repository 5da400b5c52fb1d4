/*
 * Handler on the spare looper thread that appends each message's obj, which must be a NoteBatch,
 * to the activity's holdTails list, holding that list's lock.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ResultHandler extends Handler {
    final LooperThread2 looper;

    ResultHandler(LooperThread2 looper) {
        this.looper = looper;
    }

    public void handleMessage(Message message) {
        List tailsLock = this.looper.activity.holdTails;
        synchronized(tailsLock) {
            this.looper.activity.holdTails.add((NoteBatch)message.obj);
        }
    }
}
