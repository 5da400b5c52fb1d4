/*
 * Gives pressed-key feedback. A what of 1 enlarges the ImageView in msg.obj to 1.2 times its size
 * around its centre and holds it there. Every message, whatever its what, then makes setNoteVolume
 * calls for 96, 101 and 105 at 1.0f.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

// =====================================================================
//  作用: 处理音符缩放动画效果的 Handler
//  - 在 handleMessage 中为按下的键启动缩放动画（100ms，1.0→1.2 倍）
// =====================================================================

class ScaleEffectHandler2 extends Handler {

    final TwoRowSYNCActivity activity;

    ScaleEffectHandler2(TwoRowSYNCActivity activity) {
        this.activity = activity;
    }

    /** 处理按键视觉反馈。
     *  若 msg.what == 1：启动缩放进入动画（1.0→1.2, 100ms, FillAfter）。
     *  之后总是以 1.0f 为 96/101/105 调用 setNoteVolume。 */
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if(msg.what == 1) {

            ImageView mImage = (ImageView)msg.obj;

            Animation mScaleIn = new ScaleAnimation(1, 1.2f , 1, 1.2f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            mScaleIn.setDuration(100);

            AnimationSet mScaleInSet = new AnimationSet(true);

            mScaleInSet.addAnimation(mScaleIn);

            mScaleInSet.setFillEnabled(true);
            // FillAfter leaves the key at 1.2 times its size after 100 ms. It stays enlarged until
            // another animation is started on it or its animation is cleared.
            mScaleInSet.setFillAfter(true);

            mImage.startAnimation(mScaleInSet);
        }


        // Three passes run: pass 0 sets 96, pass 1 sets both 101 and 105, and pass 2 sets nothing.
        // The resulting call order is 96, 101, 105.
        for(int ii=0; ii<3; ii++) {

            if(ii==0) {
                activity.setNoteVolume(96, 1.0f);
            }
            if(ii==1) {
                activity.setNoteVolume(101, 1.0f);
            }
            if(ii==1) {
                activity.setNoteVolume(105, 1.0f);
            }
        }


    }
}
