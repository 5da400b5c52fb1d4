/*
 * Pays coins to unlock a song from the unlock dialog. It deducts the cost from
 * MyiApplication.blockHeight and writes the encoded unlock mark to the song's row and to its copy
 * in the favorites or source table. It then saves the new balance, redraws the row and records the
 * song name. With too few coins, it only plays the shortage effect.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class UnlockSongClickListener implements View.OnClickListener {
	final ActivityListview listView;

	private final int position;

	private final Dialog dialog;

	private final String songName;

	UnlockSongClickListener(final ActivityListview activityListview, final int position,
			final Dialog dialog, final String songName) {
		listView = activityListview;
		this.position = position;
		this.dialog = dialog;
		this.songName = songName;
	}

	public void onClick(final View v) {
		if (MyiApplication.blockHeight >= 5) {
			// The balance is lowered before any database work, so the later writes store the new
			// value.
			MyiApplication.blockHeight -= ActivityListview.unlockCost;
			String eid = MyiApplication.crypt("unlock", 2);
			SQLiteDatabase db = SQLiteDatabase
					.openOrCreateDatabase(
							String.valueOf(listView.getApplicationContext()
									.getFilesDir().getAbsolutePath())
									+ "/songs_1.db", null);
			// The song row is found through songIds, which maps a list position to a database _id.
			String sql = "update '" + ActivityListview.tableName + "' set lock='" + eid
					+ "' where _id=" + listView.songIds[position];
			db.execSQL(sql);
			// The balance is stored, encoded by crypt with mode 3, in column gg of row 0 of table
			// hh, and also in a text file.
			sql = "update hh set gg='"
					+ MyiApplication.crypt(
							String.valueOf(MyiApplication.blockHeight), 3)
					+ "' where _id=0";
			db.execSQL(sql);
			MyiApplication.saveTextFile(String.valueOf(MyiApplication.blockHeight), 4);
			Cursor cursor = db.rawQuery("select * from '" + ActivityListview.tableName
					+ "' where _id=?", new String[] { String
					.valueOf(listView.songIds[position]) });
			cursor.moveToFirst();
			String cn = cursor.getString(cursor.getColumnIndex("egname"));
			ActivityListview.currentEgName = MyiApplication.crypt(cn, 2);
			int fav = cursor.getInt(cursor.getColumnIndex("favorite"));
			// A favourite song in a normal table also has its favoritesongs copy unlocked, matched
			// by egname. When the favorites table itself is shown, the copy in the table named by
			// its tablename column is unlocked instead.
			if (!ActivityListview.tableName.equals("favoritesongs") && fav == 1) {
				String t2 = "favoritesongs";
				sql = "update " + t2 + " set lock=? where egname=?";
				db.execSQL(sql, new Object[] { eid, cn });
			} else if (ActivityListview.tableName.equals("favoritesongs")) {
				String t = cursor.getString(cursor
						.getColumnIndex("tablename"));
				sql = "update '" + t + "' set lock=? where egname=?";
				db.execSQL(sql, new Object[] { eid, cn });
			}
			cursor.close();
			db.close();
			listView.lockStates[position] = "unlock";
			listView.lockedFlag = ActivityListview.lockedValue;
			View item = listView.listView.getChildAt(position
					- listView.listView.getFirstVisiblePosition());
			listView.listView.getAdapter().getView(position, item,
					listView.listView);
			dialog.cancel();
			ActivityListview.showCoinEffect(3);
			ActivityListview.coinText.setText(String.valueOf(MyiApplication.blockHeight));
			ActivityListview.coinText.startAnimation(ActivityListview.shakeAnim);
			ActivityListview.showCoinEffect(0);
			// The unlocked song name is appended to pendingSongs, and the list is saved with mode
			// 2.
			MyiApplication.pendingSongs.add(songName);
			MyiApplication.saveList(MyiApplication.pendingSongs, 2);
			MyiApplication.saveTextFile(String.valueOf(MyiApplication.blockHeight), 4);
		} else {
			ActivityListview.showCoinEffect(7);
			dialog.cancel();
			ActivityListview.coinText.startAnimation(ActivityListview.shakeAnim);
			ActivityListview.showCoinEffect(0);
		}
	}
}
