/*
 * Shows the view in msg.obj. For what 0 it then calls updateLane(4, 1.0f), and for what 1
 * updateLane(3, 1.0f); other values only show the view.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewShowHandler3 
extends Handler {
    final ScaleActivity activity;

    ViewShowHandler3(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View hintView = (View)msg.obj;
        hintView.setVisibility(View.VISIBLE);
        if (msg.what == 0) {
            this.activity.updateLane(4, 1.0f);
        }
        if (msg.what == 1) {
            this.activity.updateLane(3, 1.0f);
        }
    }
}
