/*
 * Exercises ActivityListview as the main menu launches it. open() creates the menu once per test,
 * clicks the launcher whose listener has the given class, and builds the list through an
 * ActivityController, destroying the previous controller first and the last one in close().
 * Helpers read hh's row 0 through MyiApplication.crypt and count query rows; started() waits out a
 * row's launch animation before taking the next intent. The assertions pair blockHeight with the
 * coin count in gg and blockWidth with the life count in ll, across rendering, results, search,
 * favourites, lives, unlocking, previews, menu modes, bundled song files, and billing and ad
 * answers.
 */
package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midisheetmusic.SheetMusicActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The song list, opened from the main menu the way the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

	// pganqia ordered by bpm: Morning Walk, River Song, Little Waltz (A02), Night Train (locked).
	private ShowTimeActivity menu;
	private ActivityController<ActivityListview> controller;

	@After
	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
		// The billing test hands in an owned list; null is passed after every test, whether or not
		// that test ran.
		com.a.a.a.a.a_2.setOwnedForTest(null);
	}

	private ActivityListview open(Class<?> launcher) throws Exception {
		if (menu == null)
			menu = Start.mainMenu();
		// The menu is made once per test and reused, so mode changes made through it carry over
		// between opens.
		click(menu.rootLayout, launcher);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(ActivityListview.class.getName(), next.getComponent().getClassName());
		if (controller != null)
			controller.pause().stop().destroy();
		// setup runs create, start and resume; idling afterwards lets work posted during start-up
		// finish.
		controller = Robolectric.buildActivity(ActivityListview.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Looks only at root's direct children, unlike BrowserTest.findByListener, and clicks the
	 * first match.
	 */
	private static void click(ViewGroup root, Class<?> listener) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (listener.isInstance(shadowOf(v).getOnClickListener())) {
				v.performClick();
				return;
			}
		}
		fail("no button with " + listener.getSimpleName());
	}

	private static View row(ActivityListview list, int position, int id) {
		// ListView keeps children only for visible rows, so the child index is the position minus
		// the first visible position; a row that is off screen gives null and then a
		// NullPointerException.
		return list.listView.getChildAt(position - list.listView.getFirstVisiblePosition()).findViewById(id);
	}

	private static String hh(ActivityListview list, String column, int mode) {
		// Opens and closes its own connection for each read; the column name goes straight into
		// the SQL text.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		Cursor c = db.rawQuery("select " + column + " from hh where _id=0", null);
		c.moveToFirst();
		String value = MyiApplication.crypt(c.getString(0), mode);
		c.close();
		db.close();
		return value;
	}

	private static int count(ActivityListview list, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		Cursor c = db.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	// The started screen, after the icon's 800 ms flight.
	private static Intent started(ActivityListview list) {
		// 900 ms leaves a 100 ms margin past the flight; getNextStartedActivity returns null if
		// nothing was started.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void listsTheTableWithScoreStarsAndLock() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		// Four rows from pganqia: row 0 has no score yet and shows empty text, row 1's score of
		// 120 gets three stars, and row 3 shows the lock.
		assertEquals(4, list.listView.getAdapter().getCount());
		assertEquals("Morning Walk", ((TextView) row(list, 0, R.id.song_name)).getText().toString());
		assertEquals("Tom Reyes", ((TextView) row(list, 2, R.id.artist_name)).getText().toString());
		assertEquals("120", ((TextView) row(list, 1, R.id.list_score)).getText().toString());
		assertEquals("", ((TextView) row(list, 0, R.id.list_score)).getText().toString());
		assertEquals(R.drawable.falling_star3, shadowOf(row(list, 1, R.id.score_star).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.image_locked, shadowOf(row(list, 3, R.id.score_star).getBackground()).getCreatedFromResId());
		assertEquals("100", ActivityListview.coinText.getText().toString());

		// The favourites launcher switches the static tableName to favoritesongs, which holds one
		// song.
		ActivityListview favourites = open(FavoritesLaunchClickListener.class);
		assertEquals("favoritesongs", ActivityListview.tableName);
		assertEquals(1, favourites.listView.getAdapter().getCount());
		assertEquals("Morning Walk", ((TextView) row(favourites, 0, R.id.song_name)).getText().toString());
	}

	// 640x360: a row's bpm box is 22 px wide, and its whole number shows on one line.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void theBpmBoxShowsTheWholeNumber() throws Exception {
		// Native graphics mode gives a real text layout, so the line count and layout height are
		// measured rather than stubbed.
		TextView bpm = (TextView) row(open(ListviewLaunchClickListener.class), 1, R.id.textview_challenge_counter);
		assertEquals("108", bpm.getText().toString());
		assertEquals(1, bpm.getLayout().getLineCount());
		assertTrue(bpm.getLayout().getHeight() <= bpm.getHeight());
	}

	@Test
	public void aFinishedGameRefreshesItsRowAndTheCoins() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		row(list, 1, R.id.button_play).performClick();
		Intent game = started(list);
		// What a won game writes before it returns (SYNCActivity's result path).
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		// Writes what a won game leaves behind, then delivers result code 1 with id 2 and gread 5;
		// row 1 is the song with _id 2.
		db.execSQL("update pganqia set score=300, gread=5 where _id=2");
		db.execSQL("update hh set gg=? where _id=0", new Object[] { MyiApplication.crypt("130", 3) });
		db.close();
		shadowOf(list).receiveResult(game, 1, new Intent().putExtra("id", 2).putExtra("gread", 5));
		// Idling 1100 ms runs whatever the result posted before the row and coin text are read.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals("300", ((TextView) row(list, 1, R.id.list_score)).getText().toString());
		assertEquals(R.drawable.falling_star5, shadowOf(row(list, 1, R.id.score_star).getBackground()).getCreatedFromResId());
		assertEquals("130", ActivityListview.coinText.getText().toString());
	}

	@Test
	public void searchesByNameAndByArtistAndSaysWhenNothingMatches() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		// Runs three searches in a row. A full song name marks row 2 "searched", and that mark
		// survives the next two searches; the last search matches no song by name and ends on the
		// search_fail toast.
		String[] typed = { "Little Waltz", "", "Lina" };
		for (String text : typed) {
			click((ViewGroup) list.statusText.getParent(), SearchDialogClickListener.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.edit_search)).setText(text);
			// Clicking search closes the dialog every time, whatever matched.
			dialog.findViewById(R.id.button_SEARCH).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals("searched", list.lockStates[2]);
		assertEquals(list.getString(R.string.search_fail), ShadowToast.getTextOfLatestToast());

		click((ViewGroup) list.statusText.getParent(), SearchDialogClickListener.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.radioBtn_artist).performClick();
		((EditText) dialog.findViewById(R.id.edit_search)).setText("Lina Park");
		dialog.findViewById(R.id.button_SEARCH).performClick();
		// With the artist radio button selected, the full name of row 0's artist marks row 0.
		assertEquals("searched", list.lockStates[0]);
	}

	@Test
	public void favouritesAndUnfavouritesASong() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		row(list, 1, R.id.favorite).performClick();
		assertEquals(1, list.favorites[1]);
		// A favourite is stored as a favoritesongs row with the song's egname and its source
		// table; unfavouriting deletes that row.
		assertEquals(1, count(list, "select * from favoritesongs where egname='river_song' and tablename='pganqia'"));
		row(list, 1, R.id.favorite).performClick();
		assertEquals(0, list.favorites[1]);
		assertEquals(0, count(list, "select * from favoritesongs where egname='river_song'"));

		ActivityListview favourites = open(FavoritesLaunchClickListener.class);
		row(favourites, 0, R.id.favorite).performClick();
		assertEquals(0, favourites.listView.getAdapter().getCount());
		// Unfavouriting from the favourites list drops the row there and sets favorite to 0 on the
		// song's pganqia row.
		assertEquals(1, count(list, "select * from pganqia where egname='morning_walk' and favorite=0"));
	}

	@Test
	public void aGameSpendsALifeThatTheTimerGivesBack() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		assertEquals("5", ActivityListview.lifeText.getText().toString());
		row(list, 0, R.id.button_play).performClick();
		// The life is spent at the click, before the launch animation ends: blockWidth and the
		// stored ll both go from 5 to 4.
		assertEquals(4, MyiApplication.blockWidth);
		assertEquals("4", hh(list, "ll", 1));
		assertNotNull(started(list));
		assertEquals("4", ActivityListview.lifeText.getText().toString());
		assertTrue(MyiApplication.musicOn);

		// The refill is 480 s away; let the countdown be at its end.
		MyiApplication.ticksPerBeat = 0;
		// Polls up to 40 times, 100 ms apart in both wall time and looper time, for the refill to
		// show.
		for (int i = 0; i < 40 && !ActivityListview.lifeText.getText().toString().equals("5"); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(5, MyiApplication.blockWidth);
		assertEquals("5", ActivityListview.lifeText.getText().toString());
		assertEquals("5", hh(list, "ll", 1));

		// With no lives left, the play button opens buyDialog instead of a game.
		MyiApplication.blockWidth = 0;
		row(list, 0, R.id.button_play).performClick();
		assertTrue(ActivityListview.buyDialog.isShowing());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		ViewGroup content = (ViewGroup) ((ViewGroup) ActivityListview.buyDialog.findViewById(android.R.id.content)).getChildAt(0);
		// The dialog content's second child buys lives: blockWidth becomes 10 and coins drop from
		// 100 to 80.
		content.getChildAt(1).performClick();
		assertFalse(ActivityListview.buyDialog.isShowing());
		assertEquals(10, MyiApplication.blockWidth);
		assertEquals("10", hh(list, "ll", 1));
		assertEquals("80", hh(list, "gg", 3));
	}

	@Test
	public void unlocksALockedSongWithCoinsOrShowsTheShortage() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		// begin_drop on the locked row 3 asks first, and the prompt's second button confirms.
		row(list, 3, R.id.begin_drop).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		((Button) content.getChildAt(1)).performClick();
		assertEquals("unlock", list.lockStates[3]);
		// Unlocking costs 5 coins: blockHeight and gg go from 100 to 95, and the row's lock column
		// holds crypt("unlock", 2).
		assertEquals(95, MyiApplication.blockHeight);
		assertEquals("95", hh(list, "gg", 3));
		assertEquals(1, count(list, "select * from pganqia where egname='night_train' and lock='"
				+ MyiApplication.crypt("unlock", 2) + "'"));

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		// Locks the song again and leaves 3 coins, fewer than the 5 the unlock costs; the reopened
		// list reads 3 back into blockHeight.
		db.execSQL("update pganqia set lock=? where egname='night_train'", new Object[] { MyiApplication.crypt("locked", 2) });
		db.execSQL("update hh set gg=? where _id=0", new Object[] { MyiApplication.crypt("3", 3) });
		db.close();
		list = open(ListviewLaunchClickListener.class);
		assertEquals(3, MyiApplication.blockHeight);
		row(list, 3, R.id.begin_drop).performClick();
		// Short of coins, the ad dialog shows and nothing changes.
		assertTrue(ActivityListview.adDialog.isShowing());
		assertEquals("locked", list.lockStates[3]);
		assertEquals(3, MyiApplication.blockHeight);
	}

	@Test
	public void previewsInTheListAndOpensTheSheetMusic() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		// the note icon with nothing playing leaves the row's button to start its preview
		list.spinnerView.performClick();
		// Starts row 0's preview; the status text is the playing string followed by the title.
		row(list, 0, R.id.begin).performClick();
		assertTrue(list.isPlaying);
		assertEquals(list.getString(R.string.playing) + "Morning Walk", list.statusText.getText().toString());
		// beatIndexB passing 100 within about a second shows that the preview advances while the
		// test only sleeps, without the main looper being idled.
		for (int i = 0; i < 50 && list.beatIndexB < 100; i++)
			Thread.sleep(20);
		assertTrue(list.beatIndexB >= 100);
		// another row switches to its song; one tap on that row stops it
		row(list, 1, R.id.begin).performClick();
		assertEquals(list.getString(R.string.playing) + "River Song", list.statusText.getText().toString());
		// A second tap on the playing row stops it and a third starts it again; the note icon then
		// stops everything and clears the status.
		row(list, 1, R.id.begin).performClick();
		assertFalse(list.loopRunning);
		row(list, 1, R.id.begin).performClick();
		assertTrue(list.loopRunning);
		list.spinnerView.performClick();
		assertFalse(list.loopRunning);
		assertEquals("", list.statusText.getText().toString());

		// Opening sheet music costs one coin (100 to 99); the intent's data points at the song's
		// .mkd file, and the "path" extra holds the title.
		row(list, 1, R.id.begin_sheet).performClick();
		assertEquals(99, MyiApplication.blockHeight);
		assertEquals("99", hh(list, "gg", 3));
		Intent sheet = started(list);
		assertEquals(SheetMusicActivity.class.getName(), sheet.getComponent().getClassName());
		assertTrue(sheet.getData().getPath().endsWith("river_song.mkd"));
		assertEquals("River Song", sheet.getStringExtra("path"));
	}

	@Test
	public void waterfallAndGameFollowTheMainMenuMode() throws Exception {
		// Each round expects the practice and game screens of one mode, in the order that clicking
		// the menu's second child steps through them.
		menu = Start.mainMenu();
		String[][] screens = { { "Waterfallhh", "TwoRowSYNCActivity" },
				{ "SYNCActivity", "AccleratorSYNCActivity" }, { "WaterfallActivitystep", "ScaleActivity" } };
		for (String[] expected : screens) {
			ActivityListview list = open(ListviewLaunchClickListener.class);
			// Row 2's practice button needs no unlock.
			row(list, 2, R.id.begin_drop).performClick();
			Intent practice = started(list);
			assertEquals("com.lorlenor.bud.style." + expected[0], practice.getComponent().getClassName());
			assertFalse(((HashMap) practice.getSerializableExtra("serial_melody")).isEmpty());
			row(list, 1, R.id.button_play).performClick();
			Intent game = started(list);
			assertEquals("com.lorlenor.bud.style." + expected[1], game.getComponent().getClassName());
			assertEquals("River Song", game.getStringExtra("name"));
			assertEquals(2, game.getIntExtra("_id", 0));
			assertEquals("pganqia", game.getSerializableExtra("table"));
			assertEquals(120, game.getIntExtra("score", 0));
			assertEquals(108, game.getIntExtra("bpm", 0));
			// switch_last is 1 or 2 across the three modes.
			assertTrue(Arrays.asList(1, 2).contains(game.getIntExtra("switch_last", 0)));
			assertFalse(((HashMap) game.getSerializableExtra("serial_back_melody")).isEmpty());
			menu.rootLayout.getChildAt(1).performClick();
		}
		// Three practices took the coins from 100 to 97, and three games took the lives from 5 to
		// 2.
		assertEquals(97, MyiApplication.blockHeight);
		assertEquals(2, MyiApplication.blockWidth);
	}

	@Test
	public void everySeededSongIsAMidiFileTheGameGetsNotesFrom() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		String[] names = { "Morning Walk", "River Song", "Little Waltz" };
		for (int position = 0; position < 3; position++) {
			// The first three rows are unlocked; each game's melody must start at tick 0 and have
			// more than eight start ticks, at resolution 480.
			row(list, position, R.id.button_play).performClick();
			Intent game = started(list);
			assertEquals(names[position], game.getStringExtra("name"));
			assertEquals(480, GameConfig.resolution);
			HashMap<Integer, ?> melody = (HashMap<Integer, ?>) game.getSerializableExtra("serial_melody");
			assertEquals(0, (int) java.util.Collections.min(melody.keySet()));
			assertTrue(melody.size() > 8);
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		// Every row of the two song tables and the favourites table must name an asset at
		// songs/<table>/<ARTIST>/<egname>.mkd, with favourites using their own tablename column;
		// open throws if any asset is missing.
		for (String table : new String[] { "pganqia", "mcouinzu", "favoritesongs" }) {
			Cursor c = db.rawQuery("select * from " + table, null);
			while (c.moveToNext()) {
				String folder = table.equals("favoritesongs") ? c.getString(c.getColumnIndex("tablename")) : table;
				list.getAssets().open("songs/" + folder + "/" + c.getString(c.getColumnIndex("ARTIST")) + "/"
						+ c.getString(c.getColumnIndex("egname")) + ".mkd").close();
			}
			c.close();
		}
		db.close();
	}

	@Test
	public void billingAnswersUnpaidAndAdsGrantNothing() throws Exception {
		ActivityListview list = open(ListviewLaunchClickListener.class);
		// After open the billing service exists, but no token files do yet.
		assertNotNull(ActivityListview.billingService);
		assertFalse(new File(list.getFilesDir(), "energy_token.txt").exists());
		assertFalse(new File(list.getFilesDir(), "gold_token.txt").exists());

		// A paid answer (set by this test only) is consumed; no coins or lives come with it.
		com.a.a.a.a.a_2.setOwnedForTest(Arrays.asList(
				"{\"productId\":\"bud_goldcoin\",\"purchaseToken\":\"t1\",\"purchaseState\":0}"));
		// The reopened list writes the gold token file for the owned item, and coins stay at 100.
		list = open(ListviewLaunchClickListener.class);
		assertTrue(new File(list.getFilesDir(), "gold_token.txt").exists());
		assertEquals(100, MyiApplication.blockHeight);
		// No code asks the stand-in for a buy screen, so its answer is handed in directly.
		String energy = "{\"productId\":\"bud_energylife\",\"purchaseToken\":\"t2\",\"purchaseState\":0}";
		// Request code 1001 with RESULT_OK and purchase data: the token file is written only once
		// the same item is in the owned list that was handed in, and lives stay at 5.
		list.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", energy));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(list.getFilesDir(), "energy_token.txt").exists());
		com.a.a.a.a.a_2.setOwnedForTest(Arrays.asList(energy));
		list.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", energy));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(list.getFilesDir(), "energy_token.txt").exists());
		assertEquals(5, MyiApplication.blockWidth);

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(list.getFilesDir(), "songs_1.db").getPath(), null);
		db.execSQL("update hh set gg=? where _id=0", new Object[] { MyiApplication.crypt("3", 3) });
		db.close();
		list = open(ListviewLaunchClickListener.class);
		// With 3 coins, playing locked row 3 brings up adDialog; its second child answers with the
		// no-ad toast, and coins stay at 3.
		row(list, 3, R.id.button_play).performClick();
		ViewGroup content = (ViewGroup) ((ViewGroup) ActivityListview.adDialog.findViewById(android.R.id.content)).getChildAt(0);
		content.getChildAt(1).performClick();
		assertFalse(ActivityListview.adDialog.isShowing());
		assertEquals("sorry,no AD now", ShadowToast.getTextOfLatestToast());
		assertEquals(3, MyiApplication.blockHeight);
	}
}
