/*
 * Advances a tile's animation frame. The phase of the tile in msg.obj picks the drawable from
 * songNotes and is then incremented, so phase 3 shows entry 3 and leaves phase at 4. At phase 5
 * the tile is removed instead.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

//换音符块的图片
class TileImageHandler extends Handler {
    final  ScaleActivity activity;

    TileImageHandler(ScaleActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        //主线程进行UI操作
        super.handleMessage(msg);
        PianoImageView target = (PianoImageView) msg.obj;
        //根据阶段切换图片
        if (target.phase == 5) {
            activity.gameLayer.removeView(target);//一炮一个
        } else {
            activity.setBackgroundCompat(target,(Drawable) MyiApplication.songNotes.get(target.phase++));
        }
    }
}
