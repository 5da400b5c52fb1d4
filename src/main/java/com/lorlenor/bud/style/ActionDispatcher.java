/*
 * Handler that turns a message code into an end screen: what 0 calls showLoseResult, what 1 calls
 * showWinResult, and any other code does nothing.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ActionDispatcher extends Handler {
    final SYNCActivity activity;

    ActionDispatcher(SYNCActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            this.activity.showLoseResult();
        }

        if (message.what == 1) {
            this.activity.showWinResult();
        }

    }
}
