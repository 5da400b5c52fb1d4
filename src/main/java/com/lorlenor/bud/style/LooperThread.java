/*
 * Worker thread for noteHandler: it prepares a Looper, installs a MessageCollectorHandler as
 * activity.noteHandler, and blocks in Looper.loop so queued note batches are handled on this
 * thread.
 */
package com.lorlenor.bud.style;

import android.os.Looper;

class LooperThread extends Thread {


    final Acclerator_FulledSYNCActivity activity;

    LooperThread(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.spawning){
            Looper.prepare();
            activity.noteHandler = new MessageCollectorHandler(this);
            Looper.loop();
        }
    }
}
