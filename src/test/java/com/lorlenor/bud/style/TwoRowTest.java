package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The two-row game as the program starts it: launcher, main menu (mode 1), file browser, play.
 * Songs are MIDI files (480 ticks a beat) written into external storage; the game's own
 * threads run in real time while the main looper is idled in step.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoRowTest {
	private TwoRowSYNCActivity game;
	private ActivityController<TwoRowSYNCActivity> controller;

	// {tick, key, length} per note; track 1 is the tempo, track 2 the melody, track 3 the accompaniment.
	static void writeSong(File file, int bpm, int[][] melody, int[][] back) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		int micros = 60000000 / bpm;
		byte[] tempo = { (byte) (micros >> 16), (byte) (micros >> 8), (byte) micros };
		sequence.createTrack().add(new MidiEvent(new MetaMessage(0x51, tempo, 3), 0));
		int[][][] parts = { melody, back };
		for (int p = 0; p < 2; p++) {
			Track track = sequence.createTrack();
			for (int[] n : parts[p]) {
				track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, p, n[1], 90), n[0]));
				track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, p, n[1], 0), n[0] + n[2]));
			}
		}
		MidiSystem.write(sequence, 1, file);
	}

	// Start, main menu, browser, the song's play button: the screen with the intent the browser builds.
	private void play(int bpm, int[][] melody, int[][] back) throws Exception {
		File songs = new File(Environment.getExternalStorageDirectory(), "songs");
		songs.mkdirs();
		writeSong(new File(songs, "song.mid"), bpm, melody, back);
		ShowTimeActivity menu = Start.mainMenu();
		BrowserTest.findByListener(menu.getWindow().getDecorView(), BrowserLaunchClickListener.class).performClick();
		Activity_browser browser = Robolectric.buildActivity(Activity_browser.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		BrowserTest.clickItem(browser, "songs");
		BrowserTest.clickItem(browser, "song.mid");
		ShadowDialog.getLatestDialog().findViewById(R.id.browser_play).performClick();
		Intent intent = shadowOf(browser).getNextStartedActivity();
		assertEquals(TwoRowSYNCActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(TwoRowSYNCActivity.class, intent).setup();
		game = controller.get();
		realStart = System.nanoTime();
		clockStart = SystemClock.uptimeMillis();
	}

	// The game's threads count real time; the main looper's clock is moved on to keep up with it.
	private long realStart, clockStart;

	private void step() throws InterruptedException {
		Thread.sleep(5);
		long lag = (System.nanoTime() - realStart) / 1000000 - (SystemClock.uptimeMillis() - clockStart);
		ShadowLooper.idleMainLooper(Math.max(lag, 0), TimeUnit.MILLISECONDS);
	}

	// Lets the game run until the condition holds (30 s at most: its loop slows down on a busy machine).
	private void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 30000000000L;
		while (!condition.getAsBoolean() && System.nanoTime() < end)
			step();
		assertTrue("tick " + TwoRowSYNCActivity.noteCount + ", lives " + game.remainingNotes + ", score " + game.currentScore
				+ ", running " + game.isRunning, condition.getAsBoolean());
	}

	private void run(long ms) throws InterruptedException {
		long end = System.nanoTime() + ms * 1000000;
		while (System.nanoTime() < end)
			step();
	}

	@After
	public void stopTheGameLoop() throws InterruptedException {
		// The loop thread outlives the test and steps the static counters, which the next test shares.
		if (game != null)
			game.canSpawn = false;
		Thread.sleep(20);
		TwoRowSYNCActivity.noteCount = 0;
	}

	static int top(View note) {
		return ((FrameLayout.LayoutParams) note.getLayoutParams()).topMargin;
	}

	static int left(View note) {
		return ((FrameLayout.LayoutParams) note.getLayoutParams()).leftMargin;
	}

	// The falling note spawned at the tick (other than not), once there is one.
	private PianoImageView note(int tick, PianoImageView not) {
		synchronized (game.fallingNotes) {
			for (Object note : game.fallingNotes)
				if (((PianoImageView) note).noteOffset == tick && note != not)
					return (PianoImageView) note;
		}
		return null;
	}

	private PianoImageView awaitNote(int tick) throws InterruptedException {
		await(() -> note(tick, null) != null);
		return note(tick, null);
	}

	// The first falling note whose left edge is x, or null.
	private PianoImageView falling(int x) {
		synchronized (game.fallingNotes) {
			for (Object note : game.fallingNotes)
				if (left((View) note) == x)
					return (PianoImageView) note;
		}
		return null;
	}

	// A note is tapped on the key under it, once its top is on the hit line.
	private void awaitHitLine(PianoImageView note) throws InterruptedException {
		await(() -> Math.abs(top(note) - game.hitLineY) <= game.noteHeightPx / 2);
	}

	// One touch event on the keys, a pointer at each x; the pointer at index acts.
	private void touch(int action, int index, float... xs) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = game.gameLayout.getHeight() - 10;
		}
		MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		game.gameLayout.dispatchTouchEvent(event);
		event.recycle();
	}

	// One pointer at x above the keys.
	private void touchAbove(int action, float x) {
		long now = SystemClock.uptimeMillis();
		game.gameLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
	}

	private float lane(int key) {
		int[] lane = game.getLanePosition(key);
		return lane[0] + lane[1] / 2f;
	}

	@Test
	public void notesFallOverTheKeysAndTheAccompanimentPlaysByItself() throws Exception {
		play(120, new int[][] { { 0, 64, 240 }, { 480, 61, 240 }, { 960, 67, 240 } }, new int[][] { { 0, 48, 480 } });
		assertEquals(7, game.keyViews.size());
		assertEquals(12, game.viewsByPosition.size());

		// The accompaniment is queued by itself, and the first note falls in the lane of its key (E: the third).
		await(() -> game.holdNotes.size() == 1 && falling(2 * game.laneWidth) != null);
		NoteBatch chord = (NoteBatch) game.holdNotes.get(0);
		assertEquals(48, ((int[]) chord.notes.get(0))[0]);
		PianoImageView white = falling(2 * game.laneWidth);
		int before = top(white);
		// The chord is played and dropped when it reaches the hit line, with the note that started with it.
		await(() -> game.holdNotes.isEmpty());
		assertEquals(game.hitLineY, chord.offset);
		assertTrue(top(white) > before + 20);
		assertTrue(Math.abs(top(white) - game.hitLineY) < game.noteHeightPx);
		// The black-key note falls over its black key, narrower than a lane.
		await(() -> falling(game.getLanePosition(61)[0]) != null);
		assertEquals(game.noteWidth, falling(game.getLanePosition(61)[0]).getLayoutParams().width);
	}

	// A long note held down and let go above the keys leaves the board and frees its key.
	@Test
	public void aHeldNoteLetGoAboveTheKeysLeavesTheBoard() throws Exception {
		play(60, new int[][] { { 0, 62, 240 }, { 960, 62, 240 }, { 1440, 64, 240 } }, new int[][] { { 0, 48, 480 } });
		PianoImageView held = awaitNote(0);
		assertEquals(1, held.velocity);
		touch(MotionEvent.ACTION_DOWN, 0, lane(62));
		assertTrue(held.pressed);
		touchAbove(MotionEvent.ACTION_MOVE, lane(62));
		touchAbove(MotionEvent.ACTION_UP, lane(62));
		assertFalse(game.fallingNotes.contains(held));
		assertFalse(game.findKeyAt(lane(62), game.gameLayout.getHeight() - 10).isPressed());
	}

	@Test
	public void tapsChordsHeldAndSlidNotesScoreAndMissesCostLives() throws Exception {
		// At 60 bpm: E alone; C+G together; D held (the next D is in its lane); D slid right toward G; G missed.
		// (A melody note shows only when a later one follows: the last B does not.)
		play(60, new int[][] { { 0, 64, 240 }, { 480, 60, 240 }, { 480, 67, 240 }, { 960, 62, 240 }, { 1920, 62, 240 },
				{ 2880, 67, 240 }, { 3360, 71, 240 } }, new int[][] { { 0, 48, 480 }, { 3840, 48, 240 } });
		int lives = game.remainingNotes;
		// A touch on an empty lane first, so that the touch code is loaded before timing matters.
		touch(MotionEvent.ACTION_DOWN, 0, lane(71));
		touch(MotionEvent.ACTION_UP, 0, lane(71));

		// A single note tapped on the hit line scores 4, shown at the top right.
		PianoImageView single = awaitNote(0);
		awaitHitLine(single);
		touch(MotionEvent.ACTION_DOWN, 0, lane(64));
		touch(MotionEvent.ACTION_UP, 0, lane(64));
		assertEquals(4, game.currentScore);
		assertEquals("4", game.speedLabel.getText().toString());
		assertFalse(game.fallingNotes.contains(single));

		// A chord: the second finger within 10 ms scores 6 on top of the first one's 4.
		PianoImageView left = awaitNote(480);
		PianoImageView right = note(480, left);
		awaitHitLine(left);
		float x1 = left(left) + game.laneWidth / 2f, x2 = left(right) + game.laneWidth / 2f;
		touch(MotionEvent.ACTION_DOWN, 0, x1);
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, x1, x2);
		// (When the test machine takes 10 ms between the two, the second finger scores as a late one: 3.)
		assertEquals(game.currentTapTime - game.lastTapTime < 10000000 ? 14 : 11, game.currentScore);
		touch(MotionEvent.ACTION_POINTER_UP, 1, x1, x2);
		touch(MotionEvent.ACTION_UP, 0, x1);
		int chordScore = game.currentScore;

		// A long note held down scores 4 per sixth of its length until it reaches the hit line.
		PianoImageView held = awaitNote(960);
		assertEquals(1, held.velocity);
		touch(MotionEvent.ACTION_DOWN, 0, lane(62));
		assertTrue(held.pressed);
		await(() -> top(held) > game.hitLineY);
		int heldScore = game.currentScore - chordScore;
		assertTrue(heldScore >= 24 && heldScore % 4 == 0);
		touch(MotionEvent.ACTION_UP, 0, lane(62));
		assertFalse(game.fallingNotes.contains(held));

		// A turn note slid toward the next note's lane (right) leaves and scores.
		await(() -> !game.missedNotes.isEmpty());
		PianoImageView turn = (PianoImageView) game.missedNotes.get(0);
		assertEquals(0, turn.frame);
		await(() -> top(turn) > game.hitLineY - game.noteHeightPx);
		int before = game.currentScore;
		touch(MotionEvent.ACTION_DOWN, 0, lane(62));
		touch(MotionEvent.ACTION_MOVE, 0, lane(62) + 20);
		touch(MotionEvent.ACTION_UP, 0, lane(62) + 20);
		assertTrue(game.currentScore > before);
		assertFalse(game.missedNotes.contains(turn));

		// The G passes untouched: it costs a life, shown at the top.
		await(() -> game.remainingNotes == lives - 1);
		// (The game thread counts the life; the main thread shows it.)
		await(() -> game.bpmLabel.getText().toString().equals(String.valueOf(lives - 1)));
		// The progress bar runs over the song's ticks.
		assertEquals(3840, game.progressBar.getMax());
		assertTrue(game.progressBar.getProgress() > 2880);
	}

	@Test
	public void backPausesTheGameInADialogThatResumesOrExits() throws Exception {
		play(120, new int[][] { { 0, 64, 240 }, { 480, 62, 240 }, { 960, 60, 240 }, { 1440, 64, 240 } }, new int[][] { { 0, 48, 480 } });
		PianoImageView first = awaitNote(0);

		// Back stops the game and shows the pause dialog: nothing moves while it is up.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(game.isRunning);
		run(100);
		int paused = top(first);
		int tick = TwoRowSYNCActivity.noteCount;
		run(300);
		assertEquals(paused, top(first));
		assertEquals(tick, TwoRowSYNCActivity.noteCount);

		// Its first button resumes the song where it stopped.
		dialog.findViewById(R.id.pause).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isRunning);
		await(() -> top(first) > paused + 10);
		assertTrue(TwoRowSYNCActivity.noteCount > tick && TwoRowSYNCActivity.noteCount < tick + 500);

		// Leaving the screen stops the song; coming back goes on with it.
		controller.pause();
		assertFalse(game.isRunning);
		controller.resume();
		assertTrue(game.isRunning);

		// Paused again, its second button leaves the game with the song's id and grade.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
		assertFalse(game.canSpawn);
		assertEquals(1, shadowOf(game).getResultCode());
		assertTrue(shadowOf(game).getResultIntent().hasExtra("gread"));
		SyncGamesTest.threadEndsWithTheScreen(controller, game.exitHandler);
	}

	// Row 0 of table hh, decoded: gr level, gg coins, ll lives.
	private int hh(String column, int mode) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(game.getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		Cursor cursor = db.rawQuery("select " + column + " from hh where _id=0", null);
		cursor.moveToFirst();
		int value = Integer.parseInt(MyiApplication.crypt(cursor.getString(0), mode));
		cursor.close();
		db.close();
		return value;
	}

	private void tap(int tick) throws InterruptedException {
		PianoImageView note = awaitNote(tick);
		awaitHitLine(note);
		float x = left(note) + note.getWidth() / 2f;
		touch(MotionEvent.ACTION_DOWN, 0, x);
		touch(MotionEvent.ACTION_UP, 0, x);
	}

	@Test
	public void songEndsInTheResultScreenOrGameOverWithTryAgainAndSelectSong() throws Exception {
		// Five notes half a beat apart (and a sixth that only closes the melody); four or five misses allowed.
		play(120, new int[][] { { 0, 60, 200 }, { 240, 62, 200 }, { 480, 64, 200 }, { 720, 65, 200 }, { 960, 67, 200 },
				{ 1200, 69, 200 } }, new int[][] { { 0, 48, 480 }, { 1440, 48, 240 } });
		int allowed = game.remainingNotes;
		assertTrue(allowed == 4 || allowed == 5);
		int coins = hh("gg", 3), lives = MyiApplication.blockWidth;

		// Two notes hit and three missed: the song plays to its end and the result screen follows.
		tap(0);
		tap(240);
		int score = game.currentScore;
		await(() -> game.isGameOver);
		assertEquals(allowed - 3, game.remainingNotes);
		// The full score is 4 per short note shown; the stars are the score's fifths of it.
		assertEquals(20, game.lifeCount);
		int stars = Math.round(score * 5 / 20);
		// The earned stars light up one by one (their frames run); the others stay still.
		await(() -> shiningStars() == stars);
		run(500);
		assertEquals(stars, shiningStars());
		// The coins row (score * 10 / full score, a first play) shows and the coins are stored.
		await(() -> game.gameLayout.findViewById(2) != null && ((View) game.gameLayout.findViewById(2).getParent()).getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(score * 10 / 20), ((TextView) game.gameLayout.findViewById(2)).getText().toString());
		assertEquals(coins + score * 10 / 20, hh("gg", 3));

		// Try again spends a life and plays the song again from its start.
		BrowserTest.findByListener(game.gameLayout, TryAgainClickListener.class).performClick();
		assertEquals(lives - 1, MyiApplication.blockWidth);
		assertEquals(lives - 1, hh("ll", 1));
		await(() -> game.isRunning && !game.isGameOver);
		assertEquals(0, game.currentScore);
		assertEquals(allowed, game.remainingNotes);
		assertTrue(awaitNote(0) != null);

		// Every note missed: the last miss allowed ends the game in the game-over screen.
		await(() -> game.isGameOver);
		assertEquals(0, game.remainingNotes);
		assertNotNull(BrowserTest.findByListener(game.gameLayout, TryAgainClickListener.class));

		// Select song leaves the game with the song's id and grade.
		BrowserTest.findByListener(game.gameLayout, SelectSongClickListener.class).performClick();
		assertTrue(game.isFinishing());
		assertFalse(game.canSpawn);
		assertEquals(1, shadowOf(game).getResultCode());
	}

	private int shiningStars() {
		int n = 0;
		for (Object star : game.starViews)
			if (((AnimationDrawable) ((View) star).getBackground()).isRunning())
				n++;
		return n;
	}

	@Test
	public void aGameStartedFromTheSongListSavesItsBestScoreInItsRow() throws Exception {
		// The song list as the main menu opens it; its first song (Morning Walk, 96 bpm: four lives) is played.
		ShowTimeActivity menu = Start.mainMenu();
		BrowserTest.findByListener(menu.getWindow().getDecorView(), ListviewLaunchClickListener.class).performClick();
		ActivityListview list = Robolectric.buildActivity(ActivityListview.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list.listView.getChildAt(0).findViewById(R.id.button_play).performClick();
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(TwoRowSYNCActivity.class.getName(), intent.getComponent().getClassName());
		game = Robolectric.buildActivity(TwoRowSYNCActivity.class, intent).setup().get();
		realStart = System.nanoTime();
		clockStart = SystemClock.uptimeMillis();
		assertEquals(4, game.remainingNotes);

		// The first note is hit and the next four missed: game over, with the new best score in the song's row.
		tap(0);
		int score = game.currentScore;
		assertTrue(score > 0);
		await(() -> game.isGameOver);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(game.getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		Cursor row = db.rawQuery("select score from \"" + intent.getExtras().getSerializable("table") + "\" where _id=?",
				new String[] { String.valueOf(intent.getIntExtra("_id", -1)) });
		row.moveToFirst();
		assertEquals(score, row.getInt(0));
		row.close();
		db.close();
	}
}
