/*
 * Takes a PianoImageView from message.obj, removes it from gameLayer and frees its drawing cache.
 * Routing this through a Handler lets other threads have the removal done on the thread whose
 * Looper the handler uses.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class RemoveViewHandler2 extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    RemoveViewHandler2(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        PianoImageView mynoteimageview = (PianoImageView) message.obj;
        activity.gameLayer.removeView(mynoteimageview);
        mynoteimageview.destroyDrawingCache();
    }
}
