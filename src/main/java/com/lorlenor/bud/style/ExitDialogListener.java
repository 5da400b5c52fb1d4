/*
 * Handles the confirm button of the exit dialog by leaving the app: above API level 7 it brings up
 * the home screen and ends the process, otherwise it asks the ActivityManager to restart the
 * package.
 */
package com.lorlenor.bud.style;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

class ExitDialogListener implements DialogInterface.OnClickListener {
   final LoadingActivity activity;

   ExitDialogListener(LoadingActivity activity) {
      super();
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (Build.VERSION.SDK_INT > 7) {
         Intent i = new Intent("android.intent.action.MAIN");
         i.addCategory("android.intent.category.HOME");
         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // The home screen is started before System.exit(0), so the launcher is in front while the
         // process ends.
         this.activity.startActivity(i);
         System.exit(0);
      } else {
         ActivityManager activityManger = (ActivityManager) this.activity.getSystemService(
               Context.ACTIVITY_SERVICE);
         activityManger.restartPackage(this.activity.getPackageName());
      }
   }
}
