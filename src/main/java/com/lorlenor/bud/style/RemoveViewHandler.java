/*
 * Removes the PianoImageView carried in each message from the activity's gameLayout and then frees
 * its drawing cache; obj must be a PianoImageView or the cast throws.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class RemoveViewHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  RemoveViewHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    PianoImageView localPianoImageView = (PianoImageView)paramMessage.obj;
    activity.gameLayout.removeView(localPianoImageView);
    localPianoImageView.destroyDrawingCache();
  }
}
