/*
 * Toggles a song's favorite state when the star button in a list row is tapped, or opens the
 * unlock prompt when the song is locked. It reads the song's full row from the current table. It
 * then either copies that row into the favoritesongs table and sets favorite=1 in the source
 * table, or removes the copy and sets favorite=0 again. Outside the favorites view, the in-memory
 * favorites array is updated and only the touched row is rebound. Inside the favorites view, the
 * list's arrays are dropped and a fresh adapter reloads the whole list.
 */
package com.lorlenor.bud.style;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    /**
     * Owning adapter; its listview activity holds the shared per-row arrays and the ListView that
     * this listener updates.
     */
    final SongListAdapter adapter;
    private final int position;
	/**
	 * Source table of a favorites entry, filled only while the favorites table is shown, so that
	 * the matching source row can be un-starred.
	 */
	String tablename;

	FavoriteClickListener(SongListAdapter outerInstance, int pos) {

		adapter = outerInstance;
		position = pos;

		tablename = null;

	}


	public void onClick(View arg0) {

		// The row position maps to a database _id through the songIds array that SongListAdapter
		// fills, and the _id is passed as a bound query argument.
		String[] keyvalue = { Integer
				.valueOf(adapter.listview.songIds[position]).toString() };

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
		// Every read below needs the cursor on the single matching row; with no match, the column
		// reads throw.
		cur.moveToFirst();

		int DatabaseId = cur.getInt(cur.getColumnIndex("_id"));
		String DatabaseEgName = cur.getString(cur.getColumnIndex("egname"));
		String DatabaseCN = cur.getString(cur.getColumnIndex("CN"));
		String DatabaseTW = cur.getString(cur.getColumnIndex("TW"));
		String DatabaseEN = cur.getString(cur.getColumnIndex("EN"));
		String DatabaseES = cur.getString(cur.getColumnIndex("ES"));
		String DatabaseRU = cur.getString(cur.getColumnIndex("RU"));
		String DatabasePT = cur.getString(cur.getColumnIndex("PT"));
		String DatabaseDE = cur.getString(cur.getColumnIndex("DE"));
		String DatabaseKO = cur.getString(cur.getColumnIndex("KO"));
		String DatabaseJA = cur.getString(cur.getColumnIndex("JA"));
		String DatabaseFR = cur.getString(cur.getColumnIndex("FR"));
		String DatabaseIT = cur.getString(cur.getColumnIndex("IT"));
		String DatabaseAR = cur.getString(cur.getColumnIndex("AR"));
		// Writes the shared static songTitle, using the title column for the current language.
		ActivityListview.songTitle = cur.getString(cur
				.getColumnIndex(adapter.listview.nameColumn));
		String DatabaseLock = cur.getString(cur.getColumnIndex("lock"));
		String DatabaseArtist = cur.getString(cur.getColumnIndex("ARTIST"));
		int DatabaseScore = cur.getInt(cur.getColumnIndex("score"));
		int DatabaseGread = cur.getInt(cur.getColumnIndex("gread"));
		int DatabaseDegree = cur.getInt(cur.getColumnIndex("degree"));
		int DatabaseBPM = cur.getInt(cur.getColumnIndex("bpm"));
		int DatabaseFavorite = cur.getInt(cur.getColumnIndex("favorite"));
		int DatabaseHot = cur.getInt(cur.getColumnIndex("hot"));

		// Only rows whose lock value decodes to "unlock" through crypt mode 2 can change favorite
		// state; the others go to the unlock prompt.
		if (MyiApplication.crypt(DatabaseLock, 2).equals("unlock")) {

			if (ActivityListview.tableName.equals("favoritesongs")) {
				tablename = cur.getString(cur.getColumnIndex("tablename"));
			}

			if (!ActivityListview.tableName.equals("favoritesongs")) {
				// favorite==0 means the song is not yet a favorite, so the row is copied into
				// favoritesongs with its source table in the tablename column, letting it be
				// traced back later.
				if (DatabaseFavorite == 0) {

					ContentValues values = new ContentValues();

					values.put("egname", DatabaseEgName);
					values.put("CN", DatabaseCN);
					values.put("TW", DatabaseTW);
					values.put("EN", DatabaseEN);
					values.put("ES", DatabaseES);

					values.put("RU", DatabaseRU);
					values.put("PT", DatabasePT);
					values.put("DE", DatabaseDE);
					values.put("KO", DatabaseKO);
					values.put("JA", DatabaseJA);

					values.put("FR", DatabaseFR);
					values.put("IT", DatabaseIT);
					values.put("AR", DatabaseAR);

					values.put("ARTIST", DatabaseArtist);
					values.put("lock", DatabaseLock);
					values.put("tablename", ActivityListview.tableName);
					values.put("score", DatabaseScore);
					values.put("gread", DatabaseGread);
					values.put("bpm", DatabaseBPM);
					values.put("degree", DatabaseDegree);
					values.put("favorite", 1);
					values.put("hot", DatabaseHot);
					db.insert("favoritesongs", null, values);

					// Marks the source row by its _id so the star shows as on when the list is
					// loaded again.
					db.execSQL("update '" + ActivityListview.tableName
							+ "' set favorite=1 where _id=" + DatabaseId);

					db.close();

					// Keeps the in-memory array in step with the database so the rebind below
					// draws the on state.
					adapter.listview.favorites[position] = 1;

					// refresh the row of the changed song
					int wantedPosition = position;
					int firstPosition = adapter.listview.listView
							.getFirstVisiblePosition();
					// Converts the adapter position into a child index among the visible rows; for
					// example, position 12 with first visible 9 gives child 3, and getView then
					// rebinds that existing child in place.
					int wantedChild = wantedPosition - firstPosition;

					View wantedView = adapter.listview.listView
							.getChildAt(wantedChild);
					adapter.listview.listView.getAdapter().getView(position,
							wantedView, adapter.listview.listView);

				} else {

					// The favorites copy is found by egname, the value that both it and the source
					// row carry.
					db.delete("favoritesongs", "egname=?",
							new String[] { DatabaseEgName });
					db.execSQL("update '" + ActivityListview.tableName
							+ "' set favorite=0 where egname=?",
							new Object[] { DatabaseEgName });
					db.close();

					adapter.listview.favorites[position] = 0;

					// refresh the row of the changed song
					int wantedPosition = position;
					int firstPosition = adapter.listview.listView.getFirstVisiblePosition();
					int wantedChild = wantedPosition - firstPosition;

					View wantedView = adapter.listview.listView.getChildAt(wantedChild);
					adapter.listview.listView.getAdapter().getView(position, wantedView,
							adapter.listview.listView);

				}

			} else {

				// delete
				db.delete("favoritesongs", "egname=?",
						new String[] { DatabaseEgName });
				// In the favorites view the source table comes from the row's tablename column
				// read earlier, so the original row gets favorite=0.
				db.execSQL("update '" + tablename
						+ "' set favorite=0 where egname=?",
						new Object[] { DatabaseEgName });

				db.close();

				// Drops the per-row arrays before the new adapter's constructor rebuilds them from
				// favoritesongs, which no longer holds the removed song, so later positions shift
				// up by one.
				adapter.listview.songTitles = null;
				adapter.listview.artistNames = null;
				adapter.listview.scores = null;
				adapter.listview.extraValues = null;
				adapter.listview.degrees = null;
				adapter.listview.favorites = null;
				adapter.listview.lockStates = null;
				adapter.listview.grades = null;
				adapter.listview.songIds = null;
				adapter.listview.bpms = null;

				SongListAdapter adapter2 = new SongListAdapter(
						adapter.listview, adapter.listview,
						adapter.listview.mode);

				adapter.listview.listView.setAdapter(adapter2);

			}

		} else {

			// Locked song: the position and egname go to the activity's unlock prompt.
			adapter.listview.promptUnlock(position, DatabaseEgName);

		}

	}

}
