/*
 * In ScaleActivity, spends one unit of MyiApplication.blockWidth while it is positive. It resets
 * the round flags and combo views, stores the decremented count, and animates an icon from its
 * slot toward the clicked view. ResetAfterAnimationListener resets the game when that animation
 * ends. When the count is not positive, ActivityListview.onLivesExhausted is called instead.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.List;

public class LifeLossClickListener2 implements View.OnClickListener {
   final ScaleActivity activity;
   public LifeLossClickListener2 ( ScaleActivity activity) {
      this.activity = activity;
   }

   public void onClick ( View pView_ ) {
	  
	  // A count of zero or less goes straight to the else branch.
	  if( MyiApplication.blockWidth > 0 ) {
       	  activity.gameOver = false;
       	  activity.levelUp = false;
       	  activity.newRecord = false;
       	  activity.totalNotesInSong = 0;
       	  for ( int i = 0; i < activity.comboNotes.size(); i++){
  	    		  activity.gameLayer.removeView((View) activity.comboNotes.get(i));
  	    	  }
       	  activity.comboNotes.clear();
       	  
       	// Every icon in chordEvents is made visible before one is changed below.
       	for ( View v: MyiApplication.chordEvents ){
       		v.setVisibility(View.VISIBLE);
       	}
       	  // Only when fewer than 6 remain does the icon at index blockWidth - 1 get life_null. For
       	  // example, with 3 remaining the icon at index 2 changes.
       	  if( MyiApplication.blockWidth < 6 )
       	    ((ImageView) MyiApplication.chordEvents.get( MyiApplication.blockWidth -1 )). setBackgroundResource(R.drawable.life_null);
       	  MyiApplication.blockWidth -- ;
       	  // The new count is passed through MyiApplication.crypt with argument 1 and written to
       	  // the row with _id 0 in songs_1.db under the files directory. The database is opened and
       	  // closed on each click.
       	  SQLiteDatabase database = SQLiteDatabase. openOrCreateDatabase( activity.getApplicationContext().getFilesDir() .getAbsolutePath() + "/songs_1.db", null );
          database.execSQL( "update hh set" + " ll=" + "'" + MyiApplication.crypt( String.valueOf( MyiApplication.blockWidth ), 1 ) + "'" + " where _id=0" );
          database.close();

          int[] location = new int[2];
          pView_.getLocationOnScreen( location );
          int x = location[0];
          int y = location[1];
          int startX = activity.lifeIconStartX;
          // index of the life icon that flies from the clicked view
          int iconIndex;
          // iconIndex is min(blockWidth, 5) - 1, using the count after the decrement. For example,
          // 2 gives index 1, so the slot x is lifeIconSpacing + lifeIconStartX.
          if( MyiApplication.blockWidth < 5 ) {
             iconIndex = MyiApplication.blockWidth;
          } else {
             iconIndex = 5;
          }
          iconIndex--;
          // The offset runs from that slot position to the clicked view's top-left corner on
          // screen, and the icon is translated by it.
          int deltaX = x - (iconIndex * activity.lifeIconSpacing + startX);
          int deltaY = y - activity.lifeIconTopY;
          TranslateAnimation animation = new TranslateAnimation( 0.0F, deltaX, 0.0F, deltaY );
          animation.setDuration( 800L );
          animation.setFillEnabled( true );
          animation.setFillBefore( true );
          // This animates the same icon that was just set to life_null, at index blockWidth after
          // the decrement, or index 4 when 5 or more remain.
          if( MyiApplication.blockWidth < 5 ) {
             ((ImageView) MyiApplication.chordEvents.get( MyiApplication.blockWidth )).startAnimation( animation );
          } else {
             ((ImageView) MyiApplication.chordEvents.get( 4 )).startAnimation( animation );
          }
          // When the 800 ms animation ends, this listener clears and resets the game state.
          animation.setAnimationListener( new ResetAfterAnimationListener( this ) );
       	  
         }else { ActivityListview.onLivesExhausted(activity);}
   }
}
