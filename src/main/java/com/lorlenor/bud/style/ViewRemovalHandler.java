/*
 * Clears any animation on the View in obj, removes the view from the activity's gameLayout and
 * frees its drawing cache; obj may be any View.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRemovalHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  ViewRemovalHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    ((View)paramMessage.obj).clearAnimation();
    activity.gameLayout.removeView((View)paramMessage.obj);
    ((View)paramMessage.obj).destroyDrawingCache();
  }
}
