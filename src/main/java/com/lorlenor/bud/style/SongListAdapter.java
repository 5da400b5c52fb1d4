/*
 * Loads every song of the activity's current table into parallel per-row arrays on the activity
 * and binds those arrays to list rows. The constructor reads the table ordered by bpm, takes each
 * artist's display name from the artist table in the current language column, and decodes the lock
 * states. getView then draws each row from the arrays and attaches fresh click listeners for the
 * favorite, play, tap and life-cost actions. The arrays are shared: FavoriteClickListener edits
 * them or nulls them and builds a new adapter to reload. getCount reads their length, so they must
 * be filled before the adapter is attached.
 */
package com.lorlenor.bud.style;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SongListAdapter extends BaseAdapter {
    /**
     * Activity that owns the shared arrays, sizes, typeface and ListView used by both the adapter
     * and its listeners.
     */
    final ActivityListview listview;
	private LayoutInflater inflater;

	public SongListAdapter(ActivityListview listen, Context context, int style) {
		
		listview=listen;
		inflater = LayoutInflater.from(context);

		PackageInfo pInfo;
		String version;
		try {
			pInfo = listen.getPackageManager().getPackageInfo(
					listen.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(listen
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/songs_1.db", null);

		// Row 0 of hh holds encoded player values; its gr column is decoded with crypt mode 0 and
		// parsed as an integer, so a non-numeric result throws NumberFormatException.
		Cursor hh_cur = db
				.rawQuery("select * from hh where _id=?", new String[] { "0" });
		hh_cur.moveToFirst();

		ActivityListview.gradeValue = Integer.valueOf(MyiApplication.crypt(
				hh_cur.getString(hh_cur.getColumnIndex("gr")), 0));

		// nameColumn picks the title column for the current language; it is also read from the
		// artist table below.
		String[] projection = { "_id", listen.nameColumn, "ARTIST", "score",
				"degree", "favorite", "lock", "gread", "bpm", "hot" };

		// select all song items
		Cursor cursor = db.query(ActivityListview.tableName, projection, null, null, null,
				null, "bpm");

		listen.canPlayCount = MyiApplication.prefs.getInt("is_opended_canplay",
				0);

		// Column indexes are looked up once and reused for every row; rows come back ordered by
		// bpm, so array index x is the bpm-sorted position, not the _id.
		int TitleColumn = cursor.getColumnIndex(listen.nameColumn);
		int ArtistColumn = cursor.getColumnIndex("ARTIST");
		int ScoreColumn = cursor.getColumnIndex("score");
		int DegreeColumn = cursor.getColumnIndex("degree");
		int FavoriteColumn = cursor.getColumnIndex("favorite");
		int LockColumn = cursor.getColumnIndex("lock");
		int GreadColumn = cursor.getColumnIndex("gread");
		int BpmColumn = cursor.getColumnIndex("bpm");
		int HotColumn = cursor.getColumnIndex("hot");

		// Every array is sized to the row count so that index x means the same song in each of
		// them; an empty table gives zero-length arrays and an empty list.
		listen.songCount = cursor.getCount();
		listen.songTitles = new String[cursor.getCount()];
		listen.artistNames = new String[cursor.getCount()];
		listen.scores = new int[cursor.getCount()];
		listen.extraValues = new int[cursor.getCount()];
		listen.degrees = new int[cursor.getCount()];
		listen.favorites = new int[cursor.getCount()];
		listen.hotFlags = new int[cursor.getCount()];
		listen.lockStates = new String[cursor.getCount()];
		listen.grades = new int[cursor.getCount()];
		listen.songIds = new int[cursor.getCount()];
		listen.bpms = new int[cursor.getCount()];
		// A fresh cursor starts before the first row, so moveToNext on pass x lands on row x.
		for (int x = 0; x < cursor.getCount(); x++) {
			if (cursor.moveToNext()) {
				listen.songIds[x] = cursor.getInt(cursor
						.getColumnIndex("_id"));
				// idIndexMap lets other code find a song's list position from its _id.
				listen.idIndexMap.put(listen.songIds[x],
						x);
				listen.songTitles[x] 	 = cursor.getString(TitleColumn);
				// One extra query per song fetches the artist's name in the current language
				// column, keyed by the song row's ARTIST value.
				Cursor cur2 = db.rawQuery(
						"select * from artist where ARTISTID=?",
						new String[] { cursor.getString(ArtistColumn) });
				cur2.moveToFirst();
				int AReadableName = cur2
						.getColumnIndex(listen.nameColumn);
				listen.artistNames[x] = cur2.getString(AReadableName);
				cur2.close();
				// Lock text is decoded once here with crypt mode 2, so getView compares plain
				// states such as unlock, locked and searched.
				listen.lockStates[x] = MyiApplication.crypt(
						cursor.getString(LockColumn), 2);
				listen.scores[x] = cursor.getInt(ScoreColumn);
				listen.grades[x] = cursor.getInt(GreadColumn);
				listen.degrees[x] = cursor.getInt(DegreeColumn);
				listen.favorites[x] = cursor.getInt(FavoriteColumn);
				listen.bpms[x] = cursor.getInt(BpmColumn);
				listen.hotFlags[x] = cursor.getInt(HotColumn);
			}
		}

		cursor.close();
		db.close();

	}

	/**
	 * The row count is the length of the loaded arrays, so they must not be null while this
	 * adapter is attached.
	 */
	public int getCount() {
		return listview.songTitles.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Uses the holder pattern: a new row is inflated and sized once with its views cached in the
	 * tag, while a recycled row reuses them. Data and listeners are bound again on every call
	 * because a recycled view may now show a different position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
        SongRowHolder holder;
        View rowView = convertView;
		if (rowView==null) {
			holder = new SongRowHolder(listview);
			rowView = inflater.inflate(
					R.layout.listview_adapter_item2, null);
			rowView.setClickable(true);

			int t = 0;
			t = position%5;

			holder.challengeLayout = (LinearLayout) rowView
					.findViewById(R.id.challage_layout);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.challengeLayout
					.getLayoutParams();
			// Sizes come from the activity's rowHeight, columnSize and smallSize, so every row
			// uses the same dimensions set on the activity.
			params.height = listview.rowHeight ;
			params.width = listview.columnSize*2 ;
			holder.challengeLayout.setLayoutParams(params);
			
			holder.songName = (TextView) rowView.findViewById(R.id.song_name);
			holder.songName.setTypeface(listview.typeface);
			RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) holder.songName
					.getLayoutParams();
			params1.height = listview.rowHeight ;
			params1.width = listview.columnSize*2;
			holder.songName.setLayoutParams(params1);

			holder.artistName = (TextView) rowView.findViewById(R.id.artist_name);
			holder.artistName.setTypeface(listview.typeface);
			RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) holder.artistName
					.getLayoutParams();
			params2.height = listview.smallSize;
			params2.width = listview.columnSize*2;
			holder.artistName.setLayoutParams(params2);

			holder.challengeCounter = (TextView) rowView
					.findViewById(R.id.textview_challenge_counter);
			holder.challengeCounter.setTypeface(listview.typeface);
			LinearLayout.LayoutParams params5 = (android.widget.LinearLayout.LayoutParams) holder.challengeCounter
					.getLayoutParams();
			params5.height =  listview.smallSize;
			params5.width =   listview.smallSize;
			holder.challengeCounter.setLayoutParams(params5);

			holder.favoriteButton = (ImageButton) rowView.findViewById(R.id.favorite);
			LinearLayout.LayoutParams params8 = (android.widget.LinearLayout.LayoutParams) holder.favoriteButton
					.getLayoutParams();
			params8.height =  listview.smallSize;
			params8.width =   listview.smallSize;
			holder.favoriteButton.setLayoutParams(params8);
			
			holder.beginButton = (ImageButton) rowView.findViewById(R.id.begin);
			LinearLayout.LayoutParams params6 = (android.widget.LinearLayout.LayoutParams) holder.beginButton
					.getLayoutParams();
			params6.height =  listview.rowHeight;
			params6.width =   listview.columnSize ;
			holder.beginButton.setLayoutParams(params6);

			holder.beginDropButton = (ImageButton) rowView.findViewById(R.id.begin_drop);
			LinearLayout.LayoutParams params7 = (android.widget.LinearLayout.LayoutParams) holder.beginDropButton
					.getLayoutParams();
			params7.height =  listview.rowHeight;
			params7.width =   listview.rowHeight;
			holder.beginDropButton.setLayoutParams(params7);
			
			holder.beginSheetButton = (ImageButton) rowView.findViewById(R.id.begin_sheet);
			LinearLayout.LayoutParams params14 = (android.widget.LinearLayout.LayoutParams) holder.beginSheetButton
					.getLayoutParams();
			params14.height =  listview.rowHeight;
			params14.width =   listview.columnSize ;
			holder.beginSheetButton.setLayoutParams(params14);
			
			holder.scoreText = (TextView) rowView.findViewById(R.id.list_score);
			LinearLayout.LayoutParams params9 = (android.widget.LinearLayout.LayoutParams) holder.scoreText
					.getLayoutParams();
			params9.height =  listview.rowHeight ;
			params9.width =  listview.columnSize*2 ;
			holder.scoreText.setLayoutParams(params9);
			holder.scoreText.setTypeface(listview.typeface);
			
			holder.scoreStar = (ImageView) rowView.findViewById(R.id.score_star);
			LinearLayout.LayoutParams params15 = (android.widget.LinearLayout.LayoutParams) holder.scoreStar
					.getLayoutParams();
			params15.height =  listview.rowHeight ;
			params15.width =  listview.columnSize*2 ;
			holder.scoreStar.setLayoutParams(params15);

			holder.playButton = (ImageButton) rowView.findViewById(R.id.button_play);
			LinearLayout.LayoutParams params13 = (android.widget.LinearLayout.LayoutParams) holder.playButton
					.getLayoutParams();
			params13.height =  listview.smallSize ;
			params13.width =  listview.smallSize  ;
			holder.playButton.setLayoutParams(params13);

			rowView.setTag(holder);
		} else {

			holder = (SongRowHolder) rowView.getTag();
		}

		if (listview.lockStates[position]
				.equals("unlock")) {
			// An unlocked row picks its star image from starResIds by grade, so each grade must be
			// a valid index into that array.
			holder.scoreStar.setBackgroundResource(listview.starResIds[listview.grades[position]]);
			ActivityListview.applyOverlay(rowView, MyiApplication.blockBitmapAlt);
		} else if (listview.lockStates[position].equals("locked")) {
			holder.scoreStar.setBackgroundResource(R.drawable.image_locked);
			ActivityListview.applyOverlay(rowView,  MyiApplication.blockBitmap);
		} else if (listview.lockStates[position].equals("searched")) {
			ActivityListview.applyOverlay(rowView,  MyiApplication.rulerBitmap);
		} 
		
		// Hot rows get a further overlay on top of the lock-state one.
		if (listview.hotFlags[position] == 1) {
			
			ActivityListview.applyOverlay(rowView, MyiApplication.noteBitmap);
		}
		
		holder.songName.setText(listview.songTitles[position]);
		holder.artistName.setText(listview.artistNames[position]);
		holder.challengeCounter.setText(String.valueOf(listview.bpms[position]));
		// A score of 0 shows as blank text instead of "0".
		holder.scoreText.setText(String.valueOf(listview.scores[position]).equals("0") ? ""
				: String.valueOf(listview.scores[position]));
		
		holder.beginButton.setBackgroundResource(R.drawable.button_play);
		holder.beginDropButton.setBackgroundResource(R.drawable.button_begin_drop);
		holder.beginSheetButton.setBackgroundResource(R.drawable.button_begin_sheet);

		if (listview.favorites[position] == 1) {

			holder.favoriteButton
					.setBackgroundResource(R.drawable.button_favorite_small_on);

		} else {

			holder.favoriteButton
					.setBackgroundResource(R.drawable.button_favorite_small_off);

		}

		// The play button image follows a static flag of ShowTimeActivity, so every row shows the
		// same state.
		if (ShowTimeActivity.levelFinished) {

			holder.playButton
					.setBackgroundResource(R.drawable.button_play_on);

		} else {

			holder.playButton
					.setBackgroundResource(R.drawable.button_play_off);

		}

		// New listeners are made on every bind so that each one captures the current position;
		// reusing the old ones would act on whatever row the view showed before it was recycled.
		holder.favoriteButton
				.setOnClickListener(new FavoriteClickListener(this, position));
		
		holder.beginSheetButton
		.setOnClickListener(new PlayClickListener(this, position));
		
		holder.beginDropButton
		.setOnClickListener(new SongTapListener(this, position));

		holder.beginButton
				.setOnClickListener(new PlaySongClickListener(this, position));
		
		holder.playButton
		.setOnClickListener(new LifeCostClickListener(this, position));

		return rowView;
	}
}
