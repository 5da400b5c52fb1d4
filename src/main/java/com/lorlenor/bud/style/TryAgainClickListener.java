/*
 * The stored life count lives in MyiApplication.blockWidth; a click with lives left clears the
 * game-over flags and lifeCount, empties one icon in chordEvents, decrements the count, saves it
 * and moves a life icon by a translate animation.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Retry button: spends one stored life to restart, or hands over to onLivesExhausted when none remain.
 */
public class TryAgainClickListener implements View.OnClickListener {
	final TwoRowSYNCActivity activity;

	public TryAgainClickListener(TwoRowSYNCActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (MyiApplication.blockWidth > 0) {
			activity.isGameOver = false;
			activity.isLevelUp = false;
			activity.isNewRecord = false;
			activity.lifeCount = 0;
			for (View view : MyiApplication.chordEvents) {
				view.setVisibility(View.VISIBLE);
			}
			
			// Only counts below 6 have an icon to empty at count minus one; e.g. 3 lives empty
			// icon 2 and the count becomes 2.
			if (MyiApplication.blockWidth < 6) {
				MyiApplication.chordEvents.get(MyiApplication.blockWidth-1).setBackgroundResource(R.drawable.life_null);
			}
			
			MyiApplication.blockWidth--;
			
			// store the new life count
	    	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/songs_1.db", null);
		  	db.execSQL("update hh set ll='"+MyiApplication.crypt(""+MyiApplication.blockWidth, 1)+"' where _id=0");
		  	db.close();
	      
			int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            int fromXDelta = loc[0];
          	int fromYDelta = loc[1];
             	
          	// Target x is lifeIconX plus one icon width per slot before the new count's slot,
          	// capped at 5; e.g. count 2 gives lifeIconX + lifeIconSize.
          	int toXDelta = activity.lifeIconX + (((MyiApplication.blockWidth < 5) ? MyiApplication.blockWidth : 5) - 1) * activity.lifeIconSize;
             int toYDelta = activity.lifeIconTopMargin;
             
           	  TranslateAnimation translateAnimation = new TranslateAnimation(0, fromXDelta-toXDelta, 0, fromYDelta-toYDelta); 
           	  translateAnimation.setDuration(800);
           	  translateAnimation.setFillEnabled(true);
           	  translateAnimation.setFillBefore(true);
           	  
           	  // The icon moved is the one at the new count's index, or index 4 once the count
           	  // reaches 5.
           	  if ((MyiApplication.blockWidth < 5)) {
           		 MyiApplication.chordEvents.get(MyiApplication.blockWidth).startAnimation(translateAnimation);
           	  } else {
           		MyiApplication.chordEvents.get(4).startAnimation(translateAnimation);
           	  }
           	  translateAnimation.setAnimationListener(new ResetAnimationListener3(this)); 
		} else {
			ActivityListview.onLivesExhausted(activity);
		}
	}
}
