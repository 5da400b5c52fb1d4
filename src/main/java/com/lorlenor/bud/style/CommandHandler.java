/*
 * Runs end-of-song UI on the handler's looper. Message what 0 shows the game-over screen, 1 shows
 * congratulations, and any other value does nothing.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

//结束时。
class CommandHandler extends Handler {
    final ScaleActivity activity;

    CommandHandler(ScaleActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        //主线程进行UI操作
        super.handleMessage(msg);

        if (msg.what == 0) {
            activity.showGameOver();
        }
        if (msg.what == 1) {
            activity.showCongratulations();
        }
    }
}
