/*
 * Runs a song search from the search dialog. It queries the song table by exact name or by artist,
 * depending on the searchColumn chosen in the dialog. The first match is marked "searched", its
 * row is redrawn, and the list scrolls to it; with no match, a failure toast is shown.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchDialogClickListener owner;

	private final EditText searchText;

	private final Dialog dialog;

	SearchButtonClickListener(final SearchDialogClickListener searchDialogClickListener, final EditText editSearch,
			final Dialog searchDialog) {
		owner = searchDialogClickListener;
		searchText = editSearch;
		dialog = searchDialog;
	}

	public void onClick(final View v) {
		String ver = "";
		try {
			ver = owner.listView.getPackageManager().getPackageInfo(
					owner.listView.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				String.valueOf(owner.listView.getApplicationContext()
						.getFilesDir().getAbsolutePath())
						+ "/songs_1.db", null);
		Cursor cursor = null;
		final String columns[] = { "_id", "CN", "ARTIST", "score",
				"degree", "favorite", "lock", "gread", "bpm" };
		// Matching is exact, so partial text finds nothing.
		if (owner.listView.searchColumn.equals(owner.listView.nameColumn)) {
			cursor = db.query(ActivityListview.tableName, columns,
					owner.listView.nameColumn + "=?",
					new String[] { searchText.getText().toString() }, null, null, null);
		} else if (owner.listView.searchColumn.equals("ARTIST")) {
			// For artist searches, the typed text is matched against the artist table's name
			// column, and songs are then selected by their ARTIST id.
			cursor = db.query(ActivityListview.tableName, columns,
					"ARTIST in (select ARTISTID from artist where " + owner.listView.nameColumn + "=?)", new String[] { searchText.getText().toString() },
					null, null, null);
		}
		// Only the first matching row is used, even when several songs match.
		if (cursor.moveToNext()) {
			final int id = cursor.getInt(cursor.getColumnIndex("_id"));
			// idIndexMap turns the database _id into a list position.
			final int pos = (Integer) owner.listView.idIndexMap.get(id);
			owner.listView.lockStates[pos] = "searched";
			// getChildAt takes an index among visible rows, so e.g. position 12 with first visible
			// position 10 gives child 2; getView then rebinds that row.
			final View item = owner.listView.listView.getChildAt(pos
					- owner.listView.listView.getFirstVisiblePosition());
			owner.listView.listView.getAdapter().getView(pos, item,
					owner.listView.listView);
			owner.listView.listView.setSelection(pos);
		} else
			Toast
					.makeText(owner.listView.getApplicationContext(),
							R.string.search_fail, Toast.LENGTH_SHORT)
					.show();
		cursor.close();
		db.close();
		dialog.cancel();
	}
}
