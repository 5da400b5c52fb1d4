/*
 * Takes the bubble view in msg.obj off gameLayer and drops its drawing cache; msg.what is ignored.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class RemoveViewHandler3 
extends Handler {
    final ScaleActivity activity;

    RemoveViewHandler3(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PianoImageView bubble = (PianoImageView)msg.obj;
        this.activity.gameLayer.removeView(bubble);
        bubble.destroyDrawingCache();
    }
}
