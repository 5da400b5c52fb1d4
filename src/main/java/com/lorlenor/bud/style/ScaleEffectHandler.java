/*
 * For message what 1, grows the ImageView in msg.obj to 1.2 times its size around its centre over
 * 100 ms and keeps it at that size through fill-after. For every message, whatever its what value,
 * it then calls updateLane on 96, 101 and 105 with 1f.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ScaleEffectHandler extends Handler {

    final  ScaleActivity activity;

    ScaleEffectHandler(ScaleActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==1) {
            ImageView target = (ImageView) msg.obj;
            Animation scaleAnim0 = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim0.setDuration(100);
            android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
            set.addAnimation(scaleAnim0);
            set.setFillEnabled(true);
            set.setFillAfter(true);
            target.startAnimation(set);
        }
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                activity.updateLane(96,1f);
            }
            if (i == 1) {
                activity.updateLane( 101,1f);
            }
            if (i == 1) {
                activity.updateLane(105,1f);
            }
        }
    }
}
