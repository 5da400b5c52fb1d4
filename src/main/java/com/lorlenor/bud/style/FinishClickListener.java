/*
 * Closes the LoadingActivity that the owning SdCardAlertHandler works for when the dialog button
 * is pressed.
 */
package com.lorlenor.bud.style;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
   final SdCardAlertHandler handler;
   FinishClickListener(SdCardAlertHandler handler){this.handler=handler;}
   public void onClick(DialogInterface dialog, int which) {
      handler.activity.finish();//关闭当前活动
   }
}
