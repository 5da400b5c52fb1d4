/*
 * Starts a song from a list row, or prompts to unlock it, when that row's sheet button is tapped.
 * It loads the song's row from the current table into the activity's static song fields, builds
 * the path of its .mkd file and decodes the lock column. An unlocked song spends one unit of
 * blockHeight, stores the row position for ScoreAnimHandler2 to rebind, and asks the activity to
 * launch the song. When there are too few units, the coin-shortage dialog is shown instead.
 */
package com.lorlenor.bud.style;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final SongListAdapter adapter;
    private final int position;


	PlayClickListener(SongListAdapter outerInstance, int pos) {

		adapter = outerInstance;
		position = pos;

	}


	public void onClick(View arg0) {

		int[] ar = new int[2];
		// Screen position of the tapped button, later turned into offsets from the gold icon and
		// from the animation origin.
		arg0.getLocationOnScreen(ar);

		int targetXPosition = ar[0];
		int targetYPosition = ar[1];

		int X = adapter.listview.lifeIconsX;
		int Y = adapter.listview.animOriginY;
		int w = adapter.listview.lifeIconSpacing;
		// Caps blockWidth at 5; for example, blockWidth 3, lifeIconsX 100 and spacing 40 put the
		// last icon's x at 100 + 40*2 = 180.
		int blocksize = MyiApplication.blockWidth < 5 ? MyiApplication.blockWidth : 5;
		final int rowPos = (targetXPosition - (X + (w * (blocksize - 1))));

		int section = (targetYPosition - Y);

		MyiApplication.prefs.getInt("piano_c", 0);

		String[] keyvalue = { Integer.valueOf(adapter.listview.songIds[position])
				.toString() };

		PackageInfo pInfo;
		String version;
		try {
			pInfo = adapter.listview.getPackageManager().getPackageInfo(
					adapter.listview.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(adapter.listview
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/songs_1.db", null);
		Cursor cur = db.rawQuery("select * from '" + ActivityListview.tableName
				+ "' where _id=?", keyvalue);
		cur.moveToFirst();

		ActivityListview.songId = cur.getInt(cur.getColumnIndex("_id"));
		ActivityListview.songScore = cur.getInt(cur.getColumnIndex("score"));
		ActivityListview.songFileName = cur.getString(cur.getColumnIndex("egname"));
		ActivityListview.songTitle = cur.getString(cur
				.getColumnIndex(adapter.listview.nameColumn));
		ActivityListview.songArtist = cur.getString(cur.getColumnIndex("ARTIST"));

		// For example, table pop, artist A1 and egname s1 give songs/pop/A1/s1.mkd; in the
		// favorites view the stored source tablename replaces the current table name.
		ActivityListview.songPath = "songs/"
				+ (ActivityListview.tableName.equals("favoritesongs") ? cur.getString(cur
						.getColumnIndex("tablename")) : ActivityListview.tableName) + "/"
				+ ActivityListview.songArtist + "/" + ActivityListview.songFileName + ".mkd";

		String encryp = cur.getString(cur.getColumnIndex("lock"));
		ActivityListview.songLock = MyiApplication.crypt(encryp, 2);
		if (ActivityListview.songLock.equals("unlock")) {

			// Launching needs blockHeight above 1 and spends one unit before the song starts.
			if (MyiApplication.blockHeight > 1) {
						MyiApplication.blockHeight--;
						arg0.getLocationOnScreen(new int[2]);

						targetXPosition = ar[0];
						targetYPosition = ar[1];

						int offsetX = targetXPosition - adapter.listview.goldIcon.getLeft();
						section = (targetYPosition - adapter.listview.animOriginY);
			
						// Remembered so that ScoreAnimHandler2 can rebind this row after the coin
						// animation.
						adapter.listview.animatingPosition = position;
						
						adapter.listview.launchSong( adapter.listview,1, ActivityListview.songPath, offsetX, section);

			} else {

				ActivityListview.showCoinShortage( adapter.listview);

			}


		} else {
			// Locked songs offer unlock only when blockHeight is at least 5; otherwise the coin-shortage
			// dialog is shown.
			if (MyiApplication.blockHeight >= 5) {

				adapter.listview.promptUnlock(position, ActivityListview.songFileName);
			} else
				ActivityListview.showCoinShortage( adapter.listview);
		}

		// Closed on every branch, after all static fields have been copied out of the cursor.
		cur.close();
		db.close();

	}

}
