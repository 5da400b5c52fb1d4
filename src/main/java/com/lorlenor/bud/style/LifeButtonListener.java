/*
 * Spends one unit of MyiApplication.blockWidth on a click, resets the activity's end-of-game
 * flags, and animates a counter icon between the clicked button and a slot in the row. The new
 * count is written encrypted to a local SQLite table. When the count is already zero, control
 * passes to ActivityListview.onLivesExhausted instead.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class LifeButtonListener implements View.OnClickListener {
   final AccleratorSYNCActivity activity;
   public LifeButtonListener(AccleratorSYNCActivity activity){
      this.activity=activity;
   }
   @Override
   public void onClick(View v) {
      if(MyiApplication.blockWidth>0){
         activity.gameEnded = false;
         activity.levelUp = false;
         activity.isRecord = false;
         activity.maxScore = 0;
         for(View lifeV:MyiApplication.chordEvents){lifeV.setVisibility(View.VISIBLE);}
         // The icon at the old count's position is blanked before the decrement; from a count of 6
         // or more no icon changes.
         if(MyiApplication.blockWidth<6)MyiApplication.chordEvents.get(MyiApplication.blockWidth-1).setBackgroundResource(R.drawable.life_null);
         MyiApplication.blockWidth-=1;
         SQLiteDatabase yy = SQLiteDatabase.openOrCreateDatabase(activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
         yy.execSQL("update hh set ll='" + MyiApplication.crypt(String.valueOf(MyiApplication.blockWidth), 1) + "' where _id=0");
         yy.close();
         int lifeStartX;
         int lifeStartY;
         int[] location = new int[2];
         v.getLocationOnScreen(location);
         lifeStartX = location[0];
         lifeStartY = location[1];
         // At most five icons are placed. For example, from a count of 3 the new count is 2, so
         // targetX is lifeStartX plus one lifeSize and icon 2 is animated.
         int targetX = activity.lifeStartX + activity.lifeSize * ((MyiApplication.blockWidth < 5 ? MyiApplication.blockWidth : 5) - 1);
         int targetY = activity.lifeY;
         // The offsets run from 0 to the button's position minus the target, so the icon moves
         // from its slot toward the clicked button over 800 ms.
         TranslateAnimation runningAnim = new TranslateAnimation(0, lifeStartX - targetX, 0, lifeStartY - targetY);
         runningAnim.setDuration(800);
         runningAnim.setFillEnabled(true);
         runningAnim.setFillBefore(true);
         if(MyiApplication.blockWidth<5){
            MyiApplication.chordEvents.get(MyiApplication.blockWidth).startAnimation(runningAnim);
         }else{
            MyiApplication.chordEvents.get(5-1).startAnimation(runningAnim);
         }
           runningAnim.setAnimationListener(new ResetAnimationListener(this));
      }else{
         ActivityListview.onLivesExhausted(activity);
      }
   }
}
