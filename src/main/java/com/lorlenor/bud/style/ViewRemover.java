/*
 * Handler that takes the view in message obj, stops its animation, removes it from the game layout
 * and drops its drawing cache.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRemover extends Handler {
    final SYNCActivity activity;

    ViewRemover(SYNCActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        ((View)message.obj).clearAnimation();
        this.activity.gameLayout.removeView((View)message.obj);
        ((View)message.obj).destroyDrawingCache();
    }
}
