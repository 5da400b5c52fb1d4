/*
 * Game-over effect for one note. It refreshes the lives text, blinks the note and, if the note is
 * tall, slides it up. It sets running to false and sends what 0 to endHandler after 1500 ms.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/// <summary>
/// Plays the final note animation and stops the round.
/// </summary>
class ShowAnimationRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    ShowAnimationRunnable(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.countText.setText(String.valueOf(activity.livesLeft));
        Animation translateAnim = null;
        // A note taller than two units slides up by its height minus one unit over 500 ms. For
        // example, height 250 with unit 100 gives -150. A note of exactly 200 gets no slide.
        if(view.getHeight()>activity.unit *2.0){
            translateAnim = new TranslateAnimation(0,0,0,(float) (-view.getHeight()+ activity.unit));
            translateAnim.setDuration(500);
        }
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
        alphaAnim.setDuration(100);
        alphaAnim.setRepeatCount(10);

        AnimationSet growSet =new AnimationSet(true);
        growSet.setInterpolator(new LinearInterpolator());
        growSet.setFillEnabled(true);
        // Fill-after keeps the note raised and at half opacity after the animations end.
        growSet.setFillAfter(true);
        // This repeats the height test above, so translateAnim is added only when it was created.
        if(view.getHeight()>activity.unit *2.0){
            growSet.addAnimation(translateAnim);
        }

        growSet.addAnimation(alphaAnim);

        view.startAnimation(growSet);
        activity.running=false;
        // The 1500 ms delay outlasts both the 500 ms slide and the roughly 1.1 s blink.
        activity.endHandler.sendEmptyMessageDelayed(0,1500);
    }
}
