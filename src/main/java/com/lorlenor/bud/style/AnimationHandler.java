/*
 * Handles messages on the looper of the thread that creates it: codes 0 and 1 show the
 * PianoImageView in obj and start its frame animation, code 4 only shows obj, and codes 0 to 3
 * each set one lane's alpha to 1.0.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class AnimationHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  AnimationHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);

    if (paramMessage.what == 0)
    {
      // Code 0 needs a background that is an AnimationDrawable; code 1 below uses the image
      // drawable instead, or the cast throws.
      PianoImageView localPianoImageView = (PianoImageView)paramMessage.obj;
      localPianoImageView.setVisibility(View.VISIBLE);
      ((AnimationDrawable)localPianoImageView.getBackground()).start();
    }

    if (paramMessage.what == 1)
    {
      PianoImageView localPianoImageView = (PianoImageView)paramMessage.obj;
      localPianoImageView.setVisibility(View.VISIBLE);
      ((AnimationDrawable)localPianoImageView.getDrawable()).start();
    }

    if (paramMessage.what == 4)
    {
      ((View)paramMessage.obj).setVisibility(View.VISIBLE);
      
    }

    if (paramMessage.what == 0)
    {
      activity.setLaneAlpha(2, 1.0F);
    }

    if (paramMessage.what == 1)
    {
      activity.setLaneAlpha(5, 1.0F);
    }

    if (paramMessage.what == 2)
    {
      activity.setLaneAlpha(6, 1.0F);
    }

    if (paramMessage.what == 3)
    {
      activity.setLaneAlpha(7, 1.0F);
    }
  }
}
