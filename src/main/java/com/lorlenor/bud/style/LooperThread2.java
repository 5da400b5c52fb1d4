/*
 * Thread that gives spareHandler a looper of its own: it prepares a looper, binds a new
 * ResultHandler to it, then blocks in Looper.loop, receiving the note batches the game loop posts.
 */
package com.lorlenor.bud.style;

import android.os.Looper;

class LooperThread2 extends Thread {
    final SYNCActivity activity;

    LooperThread2(SYNCActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while(this.activity.timerActive) {
            Looper.prepare();
            this.activity.spareHandler = new ResultHandler(this);
            Looper.loop();
        }

    }
}
