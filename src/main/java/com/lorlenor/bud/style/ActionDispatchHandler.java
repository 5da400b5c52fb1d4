/*
 * Turns end-of-round messages into screens on the activity: what 0 shows game over, what 1 shows
 * the result, and any other code does nothing.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ActionDispatchHandler extends Handler {

    final Acclerator_FulledSYNCActivity activity;

    ActionDispatchHandler(Acclerator_FulledSYNCActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These are separate checks, but a message has one what value, so at most one of the two
        // branches runs.
        if(msg.what ==0){
            activity.showGameOver();
        }
        if(msg.what ==1){
            activity.showResult();
        }
    }
};
