/*
 * Drives the scale screen end to end under Robolectric. Each test writes a short MIDI song to
 * external storage, opens the main menu and clicks the mode toggle until it reads 0. It then picks
 * the song in the file browser and builds the screen from the intent that the browser's play
 * button records. The game loop runs on its own thread against the real clock, so tests advance
 * the main looper in 20 ms slices alongside real sleeps and send touch events straight to the game
 * layer. Results are read from the screen's fields, the SoundPool shadow's play log and
 * songs_1.db, whose hh values are decoded with MyiApplication.crypt.
 */
package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/** The scale screen (menu mode 0) as the file browser's play button starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
	/**
	 * Main menu from Start.mainMenu(); its buttons are found in its decor view by listener class
	 * rather than by id.
	 */
	private ShowTimeActivity menu;
	/**
	 * Intent recorded from the browser's play button; tests read its bpm and _id extras.
	 */
	private Intent intent;
	private ScaleActivity game;
	/**
	 * Kept so a test can destroy the screen and then check that its loop thread has ended.
	 */
	private ActivityController<ScaleActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Written before the menu and browser start, so scale.mid is there when the browser lists
		// files.
		writeSong(new File(Environment.getExternalStorageDirectory(), "scale.mid"));
		menu = Start.mainMenu();
		// Each click moves the mode toggle one step in a cycle of three, so at most two clicks
		// bring it to 0.
		while (GameConfig.changeSpeed != 0)
			BrowserTest.findByListener(menu.getWindow().getDecorView(), SpeedToggleClickListener.class).performClick();
		// the song counters are static and outlive an earlier test's screen
		ScaleActivity.songTime = ScaleActivity.hitCount = 0;
		startFromBrowser();
	}

	// The browser's play button on scale.mid, with the menu in mode 0.
	private void startFromBrowser() {
		// Under Robolectric the menu only records the intent it starts, so the browser is built
		// from that intent by hand.
		BrowserTest.findByListener(menu.getWindow().getDecorView(), BrowserLaunchClickListener.class).performClick();
		Activity_browser browser = Robolectric.buildActivity(Activity_browser.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = browser.findViewById(R.id.files);
		// Clicks every row named scale.mid; the dialog lookup below depends on this click having
		// happened.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Map<?, ?>) list.getAdapter().getItem(i)).get("filename").equals("scale.mid"))
				list.performItemClick(null, i, i);
		// Runs what the item click queued on the main looper before the latest dialog is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.browser_play).performClick();
		intent = shadowOf(browser).getNextStartedActivity();
		assertEquals(ScaleActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume before the test touches it.
		controller = Robolectric.buildActivity(ScaleActivity.class, intent).setup();
		game = controller.get();
	}

	@After
	public void tearDown() {
		game.running = false;
	}

	// Tempo 200 bpm, resolution 480. Melody (velocity 90): 60 62 64 | 72 . 72 65 67 69 71, one a
	// beat, with a two-beat gap after 64 (to a higher lane: slide bubble) and after the first 72
	// (same lane: held bubble). Accompaniment: 48 with velocity 33 on beats 0 and 5.
	static final int[][] MELODY = { { 0, 60 }, { 480, 62 }, { 960, 64 }, { 1920, 72 }, { 2880, 72 }, { 3360, 65 },
			{ 3840, 67 }, { 4320, 69 }, { 4800, 71 } };

	/**
	 * Format-1 file with three tracks. The first track holds one set-tempo meta event (type 0x51),
	 * whose three data bytes give microseconds per quarter note. The melody track is on channel 0
	 * and the accompaniment on channel 1.
	 */
	static void writeSong(File file) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack().add(new MidiEvent(new MetaMessage(0x51, new byte[] { 0x04, (byte) 0x93, (byte) 0xE0 }, 3), 0));
		Track melody = sequence.createTrack();
		for (int[] note : MELODY) {
			melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, note[1], 90), note[0]));
			// Each note ends 400 ticks after it starts, before the next one-beat (480-tick) slot,
			// so melody notes never overlap.
			melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, note[1], 0), note[0] + 400));
		}
		Track back = sequence.createTrack();
		for (int tick : new int[] { 0, 2400 }) {
			back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 1, 48, 33), tick));
			back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 1, 48, 0), tick + 400));
		}
		MidiSystem.write(sequence, 1, file);
	}

	// The loop thread's song clock is real time: the main looper's clock is kept in step with it.
	static void play(long ms) throws InterruptedException {
		// Each step moves the looper clock 20 ms and sleeps 20 ms of real time, keeping delayed
		// posts near the loop thread's clock. A length that is not a multiple of 20 rounds up: 30
		// runs two steps.
		for (long t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// A final idle runs anything already due without moving the clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PianoImageView waitForBubble(List<PianoImageView> notes) throws InterruptedException {
		// Polls for at most 1000 steps of 20 ms; if the list is still empty, get(0) throws and the
		// test fails there.
		for (int i = 0; i < 1000 && notes.isEmpty(); i++)
			play(20);
		return notes.get(0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Dispatched to the game layer directly, so x and y are in that view's own coordinates.
		game.gameLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Bubbles are placed by FrameLayout margins, so leftMargin and topMargin give their spot on
	 * the board.
	 */
	private static FrameLayout.LayoutParams at(View view) {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	@SuppressWarnings("unchecked")
	private static List<ShadowSoundPool.Playback> played() throws Exception {
		// ShadowSoundPool keeps its play log in a private field. Reflection returns the shadow's
		// own list, so clearing it clears the log.
		Field field = ShadowSoundPool.class.getDeclaredField("playedSounds");
		field.setAccessible(true);
		return (List<ShadowSoundPool.Playback>) field.get(shadowOf(SoundLoader.soundPool));
	}

	// Taps every bubble as it comes up, swiping slide bubbles their way, until the screen ends.
	private void playEveryNote() throws InterruptedException {
		for (int i = 0; i < 2000 && !game.gameOver; i++) {
			// Copied first, because a tap takes the bubble out of activeNotes while the loop is
			// walking it.
			for (PianoImageView bubble : new ArrayList<>(game.activeNotes)) {
				touch(MotionEvent.ACTION_DOWN, at(bubble).leftMargin + 5, at(bubble).topMargin + 5);
				touch(MotionEvent.ACTION_UP, at(bubble).leftMargin + 5, at(bubble).topMargin + 5);
			}
			for (PianoImageView bubble : new ArrayList<>(game.fallingNotes)) {
				// Slides are pressed at their horizontal centre and moved 20 px, the distance the
				// swipe test shows is enough. Frame 0 is swiped right and any other frame left.
				float x = at(bubble).leftMargin + at(bubble).width / 2f, y = at(bubble).topMargin + 5;
				touch(MotionEvent.ACTION_DOWN, x, y);
				touch(MotionEvent.ACTION_MOVE, bubble.frame == 0 ? x + 20 : x - 20, y);
			}
			play(20);
		}
	}

	@Test
	public void notesAppearAsBubblesOnTheGridAndTheAccompanimentPlaysByItself() throws Exception {
		// Empties the log so only sounds played by this screen are counted.
		played().clear();
		PianoImageView bubble = waitForBubble(game.activeNotes);
		assertEquals(60, bubble.notes.get(0)[0]);
		assertSame(game.gameLayer, bubble.getParent());
		boolean onSlot = false;
		// The bubble must sit on a lane slot: its left margin equals some slot's first value.
		for (int[] slot : game.lanePositionMap.values())
			onSlot |= slot[0] == at(bubble).leftMargin;
		assertTrue(onSlot);
		// the accompaniment's note sounds at its velocity, 33 -> 0.33
		boolean accompaniment = false;
		for (ShadowSoundPool.Playback playback : played())
			accompaniment |= Math.abs(playback.leftVolume - 0.33f) < 0.001f;
		assertTrue(accompaniment);
		// it drifts down with the song, whose clock keeps the song's tempo: 200 bpm at
		// resolution 480 is 1600 ticks a second
		int top = at(bubble).topMargin;
		int ticks = ScaleActivity.songTime;
		long start = System.nanoTime();
		play(500);
		// Ticks the song clock moved, over the ticks expected from wall time at 1600 a second; for
		// example, 800 ticks in 0.5 s gives 1.0. The 0.7 to 1.3 band allows for sleep jitter.
		double ratio = (ScaleActivity.songTime - ticks) / ((System.nanoTime() - start) / 1e9 * 1600);
		assertTrue("song clock / tempo " + ratio, ratio > 0.7 && ratio < 1.3);
		assertTrue(at(bubble).topMargin > top);
		boolean next = false;
		// Waits up to 200 steps for the second melody note, 62, to appear as a bubble.
		for (int i = 0; i < 200 && !next; i++) {
			play(20);
			for (PianoImageView other : new ArrayList<>(game.activeNotes))
				next |= other.notes.get(0)[0] == 62;
		}
		assertTrue(next);
	}

	@Test
	public void tapsPopAndScoreByAgeSwipesClearSlidesAndMissesSpendTheBudget() throws Exception {
		PianoImageView bubble = waitForBubble(game.activeNotes);
		touch(MotionEvent.ACTION_DOWN, at(bubble).leftMargin + 5, at(bubble).topMargin + 5);
		// A bubble tapped as soon as it appears scores 4, and the level view shows the gain as
		// "+4".
		assertEquals(4, game.score);
		assertEquals("+4", game.levelView.getText().toString());
		assertFalse(game.activeNotes.contains(bubble));
		play(600);
		// The popped bubble leaves activeNotes at once, but it leaves the layer only later, after
		// 600 ms here.
		assertEquals(null, bubble.getParent());

		// the second bubble is left to age past seven steps, then tapped for 1 point
		PianoImageView second = waitForBubble(game.activeNotes);
		// Ages the bubble until offsetY reaches 8; a tap then adds only 1 point, taking the score
		// from 4 to 5.
		for (int i = 0; i < 500 && second.offsetY < 8; i++)
			play(20);
		touch(MotionEvent.ACTION_DOWN, at(second).leftMargin + 5, at(second).topMargin + 5);
		assertEquals(5, game.score);

		PianoImageView slide = waitForBubble(game.fallingNotes);
		assertEquals(0, slide.frame);
		float x = at(slide).leftMargin + at(slide).width / 2f, y = at(slide).topMargin + 5;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// a small move over it is no swipe: it neither clears nor scores
		touch(MotionEvent.ACTION_MOVE, x + 2, y);
		assertEquals(5, game.score);
		assertTrue(game.fallingNotes.contains(slide));
		// A 20 px move counts as a swipe: it clears the slide and adds at least 6.
		touch(MotionEvent.ACTION_MOVE, x + 20, y);
		assertFalse(game.fallingNotes.contains(slide));
		assertTrue(game.score >= 5 + 6);

		// every other bubble drifts off: each costs one of bpm/20, the last ends the game
		int budget = intent.getIntExtra("bpm", 0) / 20;
		assertEquals(budget, game.noteScoreStep);
		// All remaining bubbles are left alone until the budget reaches 0. Input stops at once,
		// and the game-over view appears after a further 1600 ms.
		for (int i = 0; i < 3000 && game.noteScoreStep > 0; i++)
			play(20);
		assertEquals(0, game.noteScoreStep);
		assertFalse(game.canInput);
		play(1600);
		assertTrue(game.gameOver);
		// The try-again button is present on the game layer, found by its listener class.
		assertNotNull(BrowserTest.findByListener(game.gameLayer, LifeLossClickListener2.class));
	}

	@Test
	public void backOpensThePauseDialogWhoseButtonsResumeAndExit() throws Exception {
		waitForBubble(game.activeNotes);
		// Back is sent straight to onKeyDown as a key-down event.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(game.canInput);
		int time = ScaleActivity.songTime;
		play(1000);
		// While the pause dialog shows, a second of play must not move the song clock.
		assertEquals(time, ScaleActivity.songTime);

		// The dialog's pause button resumes: the dialog closes, input comes back and the clock
		// moves on.
		dialog.findViewById(R.id.pause).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.canInput);
		play(200);
		assertTrue(ScaleActivity.songTime > 0);

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(game.isFinishing());
		assertFalse(game.running);
		// Exiting finishes the screen, clears the running flag and empties the game layer.
		assertEquals(0, game.gameLayer.getChildCount());
		// Destroying the screen must end the thread behind idleHandler within 2 s.
		SyncGamesTest.threadEndsWithTheScreen(controller, game.idleHandler);
	}

	@Test
	public void theSongPlayedToItsEndShowsTheResultAndGameOverOffersTryAgainAndSelectSong() throws Exception {
		// Flags 0 opens songs_1.db read-write, so coins and lives can be compared before and after
		// play.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(game.getFilesDir(), "songs_1.db").getPath(), null, 0);
		int coins = coins(db);
		playEveryNote();
		assertTrue(game.gameOver);
		assertNotNull(BrowserTest.findByListener(game.gameLayer, ResetClickListener3.class));
		// A held bubble leaves a stream kept in spriteCache by slot; here it comes from the note
		// before the same-lane gap.
		assertTrue(game.grade > 0);
		// the bubble before a two-beat gap in its own lane was held: its stream is kept by slot
		assertFalse(game.spriteCache.isEmpty());
		// Coins earned are the score times maxSpeed over the song's note count, with integer
		// division: score 40, maxSpeed 5 and 20 notes give 10.
		int earned = game.score * MyiApplication.maxSpeed / game.totalNotesInSong;
		assertEquals(coins + earned, coins(db));

		// try again: one life less, stored, and the song starts over
		int lives = MyiApplication.blockWidth;
		BrowserTest.findByListener(game.gameLayer, LifeLossClickListener2.class).performClick();
		play(1000);
		assertEquals(lives - 1, MyiApplication.blockWidth);
		// The stored lives in hh.ll, decoded with crypt mode 1, must match the count in memory.
		assertEquals(String.valueOf(lives - 1), stored(db, "ll", 1));
		assertTrue(game.canInput);
		assertEquals(0, game.score);
		assertNotNull(waitForBubble(game.activeNotes));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();

		// From the song list (its first row, Morning Walk, no score yet): a run of misses after one
		// tap ends in game over, which saves the new best to the song's row; select song leaves.
		BrowserTest.findByListener(menu.getWindow().getDecorView(), ListviewLaunchClickListener.class).performClick();
		ActivityListview list = Robolectric.buildActivity(ActivityListview.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		list.listView.getChildAt(0).findViewById(R.id.button_play).performClick();
		// Advances the looper 900 ms so the start that the play button scheduled has run before
		// the intent is read.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ScaleActivity.class.getName(), intent.getComponent().getClassName());
		game = Robolectric.buildActivity(ScaleActivity.class, intent).setup().get();
		PianoImageView bubble = waitForBubble(game.activeNotes);
		touch(MotionEvent.ACTION_DOWN, at(bubble).leftMargin + 5, at(bubble).topMargin + 5);
		for (int i = 0; i < 1000 && !game.gameOver; i++)
			play(20);
		assertTrue(game.gameOver);
		// The game's score is saved to pganqia under the _id the song list passed.
		Cursor row = db.rawQuery("select score from pganqia where _id=?", new String[] { String.valueOf(intent.getIntExtra("_id", -1)) });
		row.moveToFirst();
		assertEquals(game.score, row.getInt(0));
		row.close();
		BrowserTest.findByListener(game.gameLayer, ResetClickListener3.class).performClick();
		assertTrue(game.isFinishing());
		// Select song finishes with result code 1, and the result intent's id extra carries the
		// song's _id.
		assertEquals(1, shadowOf(game).getResultCode());
		assertEquals(intent.getIntExtra("_id", -1), shadowOf(game).getResultIntent().getIntExtra("id", 0));
		db.close();
	}

	private static int coins(SQLiteDatabase db) {
		// Coins are kept encrypted in hh.gg and decoded with crypt mode 3.
		return Integer.parseInt(stored(db, "gg", 3));
	}

	private static String stored(SQLiteDatabase db, String column, int mode) {
		// hh holds one row at _id 0. The column name is joined into the SQL text, and only fixed
		// names are passed here.
		Cursor cursor = db.rawQuery("select " + column + " from hh where _id=0", null);
		cursor.moveToFirst();
		// crypt undoes itself for a given mode (StartTest checks this), so calling it on the
		// stored text decodes it.
		String value = MyiApplication.crypt(cursor.getString(0), mode);
		cursor.close();
		return value;
	}
}
