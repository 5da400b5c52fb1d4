/*
 * Shows the view in msg.obj and, for some codes, starts its frame animation, then maps the same
 * code to a setNoteVolume call. Each check is a separate if, so one message can do both. what 0
 * and 1 show a view and set a volume, 4 only shows, and 2 and 3 only set a volume.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

// =====================================================================
//  作用: 处理视图可见性和音量控制的 Handler
//  - msg.what == 0：显示音符视图并启动背景帧动画
//  - msg.what == 1：显示音符视图并启动图片帧动画
//  - msg.what == 4：显示视图
//  - msg.what 为 0/1/2/3 时分别以 1.0f 调用 setNoteVolume(2/5/6/7)
// =====================================================================

class VisibilityHandler4 extends Handler {

    final TwoRowSYNCActivity activity;

    VisibilityHandler4(TwoRowSYNCActivity activity) {
        this.activity = activity;
    }

    /** 根据消息类型显示视图并播放帧动画，通过 setNoteVolume 调节对应音色。 */
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if(msg.what == 0) {

            PianoImageView mImage = (PianoImageView)msg.obj;
            mImage.setVisibility(View.VISIBLE);
            // what 0 needs the background to be an AnimationDrawable and what 1 needs the image
            // drawable to be one. Any other type makes the cast throw.
            AnimationDrawable kBalloon = (AnimationDrawable)mImage.getBackground();
            kBalloon.start();

        }
        if(msg.what == 1) {


            PianoImageView mImage = (PianoImageView)msg.obj;
            mImage.setVisibility(View.VISIBLE);
            AnimationDrawable kBalloon = (AnimationDrawable)mImage.getDrawable();
            kBalloon.start();
        }
        if(msg.what == 4) {
            // what 4 casts to plain View, so any kind of view can be shown this way.
            View v = (View)msg.obj;
            v.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility step for the same message. For example, what 0 both starts the
        // background animation and sets volume 2.
        if(msg.what == 0) {
            activity.setNoteVolume(2, 1.0f);
        }
        if(msg.what == 1) {
            activity.setNoteVolume(5, 1.0f);
        }
        if(msg.what == 2) {
            activity.setNoteVolume(6, 1.0f);
        }
        if(msg.what == 3) {
            activity.setNoteVolume(7, 1.0f);
        }

    }
}
