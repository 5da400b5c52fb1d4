/*
 * Steps a frame-by-frame effect. Each message carries a note view, and the view's phase picks its
 * next background from songNotes. Once phase reaches 5, the view is removed instead.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class FrameAnimationHandler extends Handler {

    final Acclerator_FulledSYNCActivity activity;

    FrameAnimationHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PianoImageView frameView =(PianoImageView) msg.obj;
        if(frameView.phase ==5){
            activity.gameLayer.removeView(frameView);
        }else{
            // Post-increment uses the current phase as the index and then advances it. For
            // example, a view at phase 3 shows frame 3 and then frame 4, and is removed on the
            // third message. One message moves only one frame.
            activity.setBackgroundCompat(frameView, MyiApplication.songNotes.get(frameView.phase++));
        }
    }
}
