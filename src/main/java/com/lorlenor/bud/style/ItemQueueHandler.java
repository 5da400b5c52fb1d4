/*
 * Appends each message's NoteBatch to the activity's effectNotes while locking that list, so other
 * threads that lock it too see whole adds.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ItemQueueHandler extends Handler
{
  final AccleratorSYNCActivity activity;

  ItemQueueHandler(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);

    synchronized (activity.effectNotes){
      activity.effectNotes.add((NoteBatch)paramMessage.obj);

    }
  }
}
