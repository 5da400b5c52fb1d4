/*
 * Handles hit pulses. When what is 1, msg.obj must be an ImageView; it grows to 120% about its
 * centre over 100 ms and stays enlarged. Every message, whatever its what, then calls setLaneAlpha
 * with 96, 101 and 105, each with 1.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

// Hit-pulse handler: enlarges the given image for message 1, then applies the three lane effects.
class ScaleEffectHandler3 extends Handler {
    ScaleEffectHandler3(AccleratorSYNCActivity playingAccelerateCollideActivity) {
        this.activity = playingAccelerateCollideActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what skips the pulse but still reaches the lane calls.
        if (msg.what == 1) {
            ImageView view = (ImageView) msg.obj;
            Animation scale = new ScaleAnimation(1, (float) 1.2, 1, (float) 1.2,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(100);
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scale);
            animSet.setFillEnabled(true);
            // Fill-after leaves the view at 1.2 scale, and nothing in this handler scales it back.
            animSet.setFillAfter(true);
            view.startAnimation(animSet);
        }
        // Three passes: pass 0 sets 96, pass 1 sets 101 and 105, and pass 2 matches no case.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                activity.setLaneAlpha(96, 1);
            }
            if (i == 1) {
                activity.setLaneAlpha(101, 1);
            }
            if (i == 1) {
                activity.setLaneAlpha(105, 1);
            }
        }
    }

    final AccleratorSYNCActivity activity;
}
