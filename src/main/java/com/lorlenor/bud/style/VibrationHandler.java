/*
 * Plays the end effect for the PianoImageView in obj: it refreshes the remaining count, blinks the
 * view and may slide it, vibrates for 200 ms, clears running and asks endHandler for message 0
 * after 1500 ms.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class VibrationHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  VibrationHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    PianoImageView localPianoImageView = (PianoImageView)paramMessage.obj;

   
    activity.remainingView.setText(String.valueOf(activity.remainingNotes));
    
    Animation translateAnimation = null;
    // Tall views slide up by height minus noteHeight over 500 ms; for example, height 300 and
    // noteHeight 100 exceed 200, so the view moves 200 px up.
    if (localPianoImageView.getHeight() > 2.0D * activity.noteHeight)
    {
      translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-localPianoImageView.getHeight() + activity.noteHeight));
      translateAnimation.setDuration(500L);
    }
    

    // Fades to half alpha in 100 ms and repeats 10 times, which is 11 runs or about 1.1 s;
    // startIconView runs this same instance.
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.5F);
    localAlphaAnimation.setDuration(100L);
    localAlphaAnimation.setRepeatCount(10);
    

    AnimationSet localAnimationSet = new AnimationSet(true);
    localAnimationSet.setInterpolator(new LinearInterpolator());
    // Fill-after keeps the final offset and alpha once the set ends.
    localAnimationSet.setFillEnabled(true);
    localAnimationSet.setFillAfter(true);

    if (localPianoImageView.getHeight() > 2.0D * activity.noteHeight){
    	localAnimationSet.addAnimation(translateAnimation);
    }

    
    localAnimationSet.addAnimation(localAlphaAnimation);
    
    activity.startIconView.startAnimation(localAlphaAnimation);
    
    activity.vibrator.vibrate(200L);
    localPianoImageView.startAnimation(localAnimationSet);

    activity.running = false;
    activity.endHandler.sendEmptyMessageDelayed(0, 1500L);
  }
}
