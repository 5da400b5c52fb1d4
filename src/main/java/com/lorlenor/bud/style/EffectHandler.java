/*
 * Gives a short visual and audio cue on the handler's thread. A message with what 1 grows the
 * ImageView carried in obj. Every message, whatever its what, then plays the same three notes
 * through the activity's playNote.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class EffectHandler extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    EffectHandler(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            ImageView imageview = (ImageView) message.obj;
            // The view scales from 1.0 to 1.2 on both axes about its centre (pivot type 1,
            // relative to self, at 0.5) over 100 ms. Fill-after keeps it at 1.2 once the run ends.
            ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
            scaleanimation.setDuration(100L);
            AnimationSet animationset = new AnimationSet(true);
            animationset.addAnimation(scaleanimation);
            animationset.setFillEnabled(true);
            animationset.setFillAfter(true);
            imageview.startAnimation(animationset);
        }
        // The loop plays 96 at i 0, and 101 and 105 together at i 1, each with 1.0F; i 2 plays
        // nothing, so each note sounds once per message.
        for(int i = 0; i<3; i++){
            if(i ==0){
                activity.playNote(96, 1.0F);
            }
            if(i == 1){
                activity.playNote(101, 1.0F);
            }
            if(i == 1){
                activity.playNote(105, 1.0F);
            }
        }
    }
}
