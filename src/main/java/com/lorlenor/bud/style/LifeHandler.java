/*
 * Handles UI messages for the list screen's life counter and timer. Message what 1 shows a time
 * string, what 3 stops the tick runnable on timerView, and what 0 redraws the life icons and
 * persists blockWidth.
 */
package com.lorlenor.bud.style;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class LifeHandler extends Handler {
    final ActivityListview listview;

	LifeHandler(ActivityListview outerInstance) {
		listview = outerInstance;
	}

	public void handleMessage(Message m) {
		super.handleMessage(m);
		if (m.what == 1) {
			listview.timeText.setText(m.getData().getString("time", ""));
		}
		if (m.what == 3) {
			listview.timerView.removeCallbacks(MyiApplication.tickRunnable);
		}
		if (m.what == 0) {
			// Sets the life drawable on the first life_num icons, then animates the last of them;
			// for example, life_num 3 fills icons 0 to 2 and animates icon 2. Without the key the
			// loop runs zero times, but the index defaults to 5, giving icon 4.
			for (int i = 0; i < m.getData().getInt("life_num", 0); i++) {
				((ImageView) MyiApplication.chordEvents.get(i))
						.setBackgroundResource(R.drawable.life);
			}
			((ImageView) MyiApplication.chordEvents.get(m.getData().getInt("life_num", 5) - 1))
					.startAnimation(ActivityListview.lifeAnim);
			ActivityListview.lifeText.setText(String.valueOf(m.getData()
					.getInt("life_num", 5)));
			ActivityListview.lifeText.startAnimation(ActivityListview.lifeAnim);

			// 同步寫入資料庫
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(listview
					.getApplicationContext().getFilesDir().getAbsolutePath()
					+ "/songs_1.db", null);
			// Stores blockWidth, encoded with crypt mode 1, in hh row 0 and also passes it to
			// saveTextFile with argument 3.
			db.execSQL("update hh set ll='"
					+ MyiApplication.crypt(
							String.valueOf(MyiApplication.blockWidth), 1)
					+ "' where _id=0");

			MyiApplication.saveTextFile(
					String.valueOf(MyiApplication.blockWidth), 3);

			db.close();

		}
	}
}
