/*
 * Ends play on the view in obj. It shows livesLeft in countText, flashes that view and heartView,
 * vibrates for 200 ms and clears running. It then asks endHandler for message 0 after 1500 ms,
 * which leaves room for the eleven 100 ms flashes to finish.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class ScoreAnimHandler extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    ScoreAnimHandler(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        PianoImageView mynoteimageview = (PianoImageView) message.obj;
        activity.countText.setText(String.valueOf(activity.livesLeft));
        TranslateAnimation translateanimation = null;
        // Only views taller than two units also slide up by their height minus one unit over 500
        // ms; for example, height 300 with unit 100 moves 200 pixels. Shorter views get no
        // translate, so the second check keeps null out of the set.
        if (mynoteimageview.getHeight() > activity.unit * 2.0) {
            translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-mynoteimageview.getHeight() + activity.unit));
            translateanimation.setDuration(500L);
        }
        AlphaAnimation alphaanimation1 = new AlphaAnimation(1.0F, 0.5F);
        alphaanimation1.setDuration(100L);
        alphaanimation1.setRepeatCount(10);
        AnimationSet animationset = new AnimationSet(true);
        animationset.setInterpolator(new LinearInterpolator());
        animationset.setFillEnabled(true);
        animationset.setFillAfter(true);
        if (mynoteimageview.getHeight() > activity.unit * 2.0) {
            animationset.addAnimation(translateanimation);
        }
        animationset.addAnimation(alphaanimation1);
        // The same AlphaAnimation object is started on heartView and also added to the view's set.
        activity.heartView.startAnimation(alphaanimation1);
        activity.vibrator.vibrate(200L);
        mynoteimageview.startAnimation(animationset);
        activity.running = false;
        activity.endHandler.sendEmptyMessageDelayed(0, 1500L);
    }
}
