/*
 * Spends one life when the view is clicked, using MyiApplication.blockWidth as the life count: it
 * resets the game's end and record flags, empties one life icon, stores the new count through
 * MyiApplication.crypt in songs_1.db, and animates one icon toward the clicked view. With no lives
 * left it hands off to ActivityListview.onLivesExhausted.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class LifeLossClickListener implements View.OnClickListener {
	final SYNCActivity activity;
	
	public LifeLossClickListener(SYNCActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(MyiApplication.blockWidth > 0){
			activity.gameEnded = false;
			activity.newRecord = false;
			activity.recordUpdated = false;
			activity.maxScore = 0;
			for(ImageView imgv : MyiApplication.chordEvents){
				imgv.setVisibility(View.VISIBLE);
			}
			// Only counts below 6 change an icon, since index blockWidth - 1 must be among the
			// icons; a count of 3 empties icon 2.
			if(MyiApplication.blockWidth < 6){
				MyiApplication.chordEvents.get(MyiApplication.blockWidth - 1).
					setBackgroundResource(R.drawable.life_null);
			}
			MyiApplication.blockWidth--;
	        SQLiteDatabase db = 
	        		SQLiteDatabase.openOrCreateDatabase(
	        		activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", 
	        		null);
			db.execSQL("update hh set ll='" + MyiApplication.crypt(String.valueOf(
				MyiApplication.blockWidth), 1) + "' where _id=0");
	        db.close();
	        int[] viewXY = new int[2];
	        v.getLocationOnScreen(viewXY);
	        // Example: count now 3, icon size 40, lifeIconX 100, view at x 500 gives deltaX = 500
	        // - 2 * 40 - 100 = 320; counts above 5 use the fifth position.
	        int deltaX = viewXY[0] - (((MyiApplication.blockWidth < 5) ? MyiApplication.blockWidth : 5) - 1) * 
					activity.lifeIconSize - activity.lifeIconX;
	        int deltaY = viewXY[1] - activity.lifeIconY;
	        TranslateAnimation ta = new TranslateAnimation(0, deltaX, 0, deltaY);
	        ta.setDuration(800);
	        ta.setFillEnabled(true);
	        ta.setFillBefore(true);
	        if(MyiApplication.blockWidth < 5)
	        	MyiApplication.chordEvents.get(MyiApplication.blockWidth).startAnimation(ta);
	        else
				MyiApplication.chordEvents.get(4).startAnimation(ta);
			
			ta.setAnimationListener(new ResetAnimationListener2(this));
		}else{
			ActivityListview.onLivesExhausted(activity);
		}
	}

}
