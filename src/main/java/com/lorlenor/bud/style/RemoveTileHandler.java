/*
 * Removes one finished tile from gameLayer on the handler's thread; msg.obj must be a
 * PianoImageView. The tile is not taken out of any note list here.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class RemoveTileHandler extends Handler {

    final ScaleActivity activity;

    RemoveTileHandler(ScaleActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //移除落下的pianoImageView
        PianoImageView target = (PianoImageView) msg.obj;
        activity.gameLayer.removeView(target);
        target.destroyDrawingCache();
    }
}
