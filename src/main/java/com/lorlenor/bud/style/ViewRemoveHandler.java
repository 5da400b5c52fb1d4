package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/// <summary>
/// Clears and removes the view carried by the message from the game layer.
/// </summary>
class ViewRemoveHandler extends Handler {

    final Acclerator_FulledSYNCActivity activity;

    ViewRemoveHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message object must be a View; any other obj makes the cast throw.
        super.handleMessage(msg);
        ((View) msg.obj).clearAnimation();
        activity.gameLayer.removeView((View) msg.obj);
        ((View) msg.obj).destroyDrawingCache();
    }
}
