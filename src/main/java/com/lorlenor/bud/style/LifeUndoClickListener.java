/*
 * Spends one life to restart the current round. It clears the activity's result flags, lowers and
 * persists the life count, then animates a life icon between the clicked view and its slot.
 * UndoAnimationListener resets the board when that animation ends.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.List;

public class LifeUndoClickListener implements View.OnClickListener {
	final Acclerator_FulledSYNCActivity activity;

	public LifeUndoClickListener(final Acclerator_FulledSYNCActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		if (MyiApplication.blockWidth > 0) {
			activity.resultShown = false;
			activity.newBest = false;
			activity.bestBeaten = false;
			activity.maxBeats = 0;
			for (final View cb : MyiApplication.chordEvents)
				cb.setVisibility(View.VISIBLE);
			// With fewer than 6 lives, the icon for the last life is shown empty; e.g. with 3
			// lives, icon index 2 is blanked.
			if (MyiApplication.blockWidth < 6)
				((ImageView) MyiApplication.chordEvents.get(MyiApplication.blockWidth - 1))
						.setBackgroundResource(R.drawable.life_null);
			final int[] location = new int[2];
			MyiApplication.blockWidth--;

			final SQLiteDatabase db = SQLiteDatabase
					.openOrCreateDatabase(
							String.valueOf(activity.getApplicationContext().getFilesDir().getAbsolutePath())
									+ "/songs_1.db", null);
			// The new count is stored, encoded by crypt with mode 1, in column ll of row 0 of
			// table hh.
			String sql = "update hh set ll='"
					+ MyiApplication.crypt(String.valueOf(MyiApplication.blockWidth), 1)
					+ "' where _id=0";
			db.execSQL(sql);
			db.close();

			v.getLocationOnScreen(location);
			final int x0 = location[0];
			final int y0 = location[1];
			// target slot of the life icon, at most the fifth one
			final int x = activity.lifeX
					+ activity.lifeSize * (((MyiApplication.blockWidth < 5) ? MyiApplication.blockWidth
							: 5) - 1);
			final int y = activity.lifeY;
			// The move spans the gap between the clicked view's screen position and the target
			// slot, over 800 ms.
			final TranslateAnimation anim = new TranslateAnimation(0, x0 - x, 0, y0 - y);
			anim.setDuration(800);
			anim.setFillEnabled(true);
			anim.setFillBefore(true);
			if(MyiApplication.blockWidth<5)
				((ImageView) MyiApplication.chordEvents.get(MyiApplication.blockWidth))
						.startAnimation(anim);
			else
				((ImageView) MyiApplication.chordEvents.get(4)).startAnimation(anim);
			// UndoAnimationListener performs the board reset once this animation ends.
			anim.setAnimationListener(new UndoAnimationListener(this) );
		} else {
			// With no lives left, handling passes to onLivesExhausted.
			ActivityListview.onLivesExhausted(activity);
		}
    }
}
