/*
 * Appends the NoteBatch carried in msg.obj to missedNotes on the handler's thread.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ListAddHandler 
extends Handler {
    final ScaleActivity activity;

    ListAddHandler(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List list = this.activity.missedNotes;
        // Locks the list itself, so other code synchronising on missedNotes sees the add as one
        // step.
        synchronized (list) {
            this.activity.missedNotes.add((NoteBatch)msg.obj);
        }
    }
}
