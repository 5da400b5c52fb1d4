package com.lorlenor.bud.style;

import android.os.Looper;

/**
 * Background looper thread hosting the handler that queues effect batches while spawning is active.
 */

class LooperThread5 extends Thread {
    @Override
    public void run() {
        // The loop repeats only while spawning stays true. Looper.loop() blocks until this
        // thread's looper quits.
        while (activity.spawning) {
            Looper.prepare();
            // The handler is created after prepare() so that it binds to this thread's looper.
            activity.rightHandler = new ItemQueueHandler3(this);
            Looper.loop();
        }
    }

    LooperThread5(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    final AccleratorSYNCActivity activity;
}
