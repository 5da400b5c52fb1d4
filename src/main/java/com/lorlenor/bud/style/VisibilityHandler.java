/*
 * Makes the View in obj visible for every message, then sets lane 4 to alpha 1.0 for code 0 and
 * lane 3 for code 1; other codes only show the view.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  VisibilityHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    ((View)paramMessage.obj).setVisibility(View.VISIBLE);

    if (paramMessage.what == 0)
    {
      activity.setLaneAlpha(4, 1.0F);
    }

    if (paramMessage.what == 1)
    {
      activity.setLaneAlpha(3, 1.0F);
    }
  }
}
