/*
 * Steps a note view through MyiApplication.songNotes, one drawable per message, using the view's
 * phase as the index. Once phase reaches 5, the view is removed from gameLayout. Each message
 * advances at most one step, so a sender needs one message per frame.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

// =====================================================================
//  作用: 处理移除视图消息的 Handler
// =====================================================================

class RemoveViewHandler4 extends Handler {

    final TwoRowSYNCActivity activity;

    RemoveViewHandler4(TwoRowSYNCActivity activity) {
        this.activity = activity;
    }

    /** 处理延迟移除视图的消息。
     *  phase 不等于 5 时循环替换音符图片，等于 5 时移除视图。 */
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        PianoImageView mImage2 = (PianoImageView)msg.obj;

        if(mImage2.phase != 5) {

            // The post-increment shows the current entry, then advances. For example, phase 2
            // shows entry 2 and leaves phase 3. Starting from 0, five messages show entries 0 to 4
            // and a sixth removes the view.
            Drawable dw = MyiApplication.songNotes.get(mImage2.phase++);

            activity.setBackgroundCompat(mImage2, dw);
        } else {
            activity.gameLayout.removeView(mImage2);
        }
    }
}
