package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The three single-row games, started from the program's start through the song list or the file
 * browser (on short songs the test writes and the browser parses), played with their own touch
 * listeners and loops.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncGamesTest {
	private ShowTimeActivity menu;

	private Screen current;

	// A failed test leaves its game loop running; stop it so it does not run into the next test.
	@After
	public void tearDown() {
		slideOff = false;
		if (current == null)
			return;
		Activity a = current.activity;
		if (a instanceof SYNCActivity) {
			((SYNCActivity) a).running = false;
			((SYNCActivity) a).timerActive = false;
		} else if (a instanceof AccleratorSYNCActivity) {
			((AccleratorSYNCActivity) a).running = false;
			((AccleratorSYNCActivity) a).spawning = false;
		} else {
			((Acclerator_FulledSYNCActivity) a).running = false;
			((Acclerator_FulledSYNCActivity) a).spawning = false;
		}
		SYNCActivity.notesPlayed = SYNCActivity.hitCount = 0;
		AccleratorSYNCActivity.hitCount = AccleratorSYNCActivity.missCount = 0;
		Acclerator_FulledSYNCActivity.tickCount = Acclerator_FulledSYNCActivity.noteIndex = 0;
	}

	@Before
	public void setUp() throws Exception {
		menu = Start.mainMenu();
	}

	// Resolution 480; melody: the notes a quarter apart, the last a 32nd after the one
	// before (so a note is still falling when the last one is sent); accompaniment: one note
	// with the first.
	static void writeSong(File file, int... notes) throws Exception {
		int[][] song = new int[notes.length][];
		for (int i = 0; i < notes.length; i++)
			song[i] = new int[] { notes[i], i < notes.length - 1 ? i * 480 : i * 480 - 420, 60 };
		writeSong(file, song);
	}

	// Microseconds a quarter note: 500000 is 120 bpm.
	static int quarter = 500000;

	// Each note {pitch, tick, length}.
	static void writeSong(File file, int[][] notes) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track tempo = sequence.createTrack();
		tempo.add(new MidiEvent(new MetaMessage(0x51, new byte[] { (byte) (quarter >> 16), (byte) (quarter >> 8), (byte) quarter }, 3), 0));
		Track melody = sequence.createTrack();
		for (int[] note : notes) {
			melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, note[0], 90), note[1]));
			melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, note[0], 0), note[1] + note[2]));
		}
		Track back = sequence.createTrack();
		back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 1, 48, 70), 0));
		back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 1, 48, 0), 240));
		MidiSystem.write(sequence, 1, file);
	}

	// The menu in accelerator mode, the browser, the song, its play button: the intent it starts.
	private Intent playIntent(int... notes) throws Exception {
		writeSong(new File(Environment.getExternalStorageDirectory(), "tune.mid"), notes);
		return playIntent();
	}

	private Intent playIntent() throws Exception {
		while (GameConfig.changeSpeed != 2)
			BrowserTest.findByListener(menu.getWindow().getDecorView(), SpeedToggleClickListener.class).performClick();
		BrowserTest.findByListener(menu.getWindow().getDecorView(), BrowserLaunchClickListener.class).performClick();
		Activity_browser browser = Robolectric.buildActivity(Activity_browser.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = browser.findViewById(R.id.files);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Map<?, ?>) list.getAdapter().getItem(i)).get("filename").equals("tune.mid"))
				list.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.browser_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(browser).getNextStartedActivity();
	}

	// What the test reads of a screen: its board, falling notes, judge line, score, lives.
	static abstract class Screen {
		Activity activity;
		abstract View board();
		abstract List<PianoImageView> falling();
		abstract List<?> accompaniment();
		abstract int judgeY();
		abstract double unit();
		abstract int laneWidth();
		abstract int score();
		abstract int lives();
		abstract boolean ended();
		abstract boolean running();
		abstract List<View> results();
		abstract android.widget.ProgressBar progress();
		abstract CharSequence scoreShown();
		abstract android.os.Handler looperHandler();
	}

	static Screen screen(final SYNCActivity g) {
		Screen s = new Screen() {
			View board() { return g.gameLayout; }
			List<PianoImageView> falling() { return g.leftNotes; }
			List<?> accompaniment() { return g.holdTails; }
			int judgeY() { return g.judgeLineY; }
			double unit() { return g.lineUnit; }
			int laneWidth() { return g.laneWidth; }
			int score() { return g.score; }
			int lives() { return g.lives; }
			boolean ended() { return g.gameEnded; }
			boolean running() { return g.running; }
			List<View> results() { return g.resultViews; }
			android.widget.ProgressBar progress() { return g.progressBar; }
			CharSequence scoreShown() { return g.scoreText.getText(); }
			android.os.Handler looperHandler() { return g.spareHandler; }
		};
		s.activity = g;
		return s;
	}

	static Screen screen(final AccleratorSYNCActivity g) {
		Screen s = new Screen() {
			View board() { return g.gameLayout; }
			List<PianoImageView> falling() { return g.fallingNotes; }
			List<?> accompaniment() { return g.effectNotes; }
			int judgeY() { return g.judgeLineY; }
			double unit() { return g.noteHeight; }
			int laneWidth() { return g.laneWidth; }
			int score() { return g.currentScore; }
			int lives() { return g.remainingNotes; }
			boolean ended() { return g.gameEnded; }
			boolean running() { return g.running; }
			List<View> results() { return g.resultViews; }
			android.widget.ProgressBar progress() { return g.progressBar; }
			CharSequence scoreShown() { return g.comboView.getText(); }
			android.os.Handler looperHandler() { return g.rightHandler; }
		};
		s.activity = g;
		return s;
	}

	static Screen screen(final Acclerator_FulledSYNCActivity g) {
		Screen s = new Screen() {
			View board() { return g.gameLayer; }
			List<PianoImageView> falling() { return g.fallingNotes; }
			List<?> accompaniment() { return g.noteBatches; }
			int judgeY() { return g.hitLineY; }
			double unit() { return g.unit; }
			int laneWidth() { return g.laneWidth; }
			int score() { return g.currentScore; }
			int lives() { return g.livesLeft; }
			boolean ended() { return g.resultShown; }
			boolean running() { return g.running; }
			List<View> results() { return g.resultViews; }
			android.widget.ProgressBar progress() { return g.progressBar; }
			CharSequence scoreShown() { return g.levelText.getText(); }
			android.os.Handler looperHandler() { return g.noteHandler; }
		};
		s.activity = g;
		return s;
	}

	// Runs the game for ms, tapping the lane key under each falling note as it comes within half
	// a note of the judge line when tapping; stops early once the screen shows its result.
	static boolean accompanimentQueued;

	// A held note is let go by sliding off the lanes and lifting there; the slide alone takes it
	// off the board.
	static boolean slideOff;

	static int play(Screen s, long ms, boolean tapping) throws InterruptedException {
		java.util.Set<PianoImageView> tapped = new java.util.HashSet<PianoImageView>();
		PianoImageView held = null;
		long start = System.nanoTime();
		// The looper's clock follows the real clock the game loop runs on.
		for (long t = 0; t < ms && !s.ended();) {
			Thread.sleep(5);
			long step = Math.min(ms, (System.nanoTime() - start) / 1000000) - t;
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
			t += step;
			accompanimentQueued |= s.accompaniment().size() > 0;
			if (!tapping)
				continue;
			PianoImageView[] notes;
			synchronized (s.falling()) {
				notes = s.falling().toArray(new PianoImageView[0]);
			}
			// A hold note (velocity 1) is pressed when its lower end reaches the judge line and
			// let go when its upper end does; other notes are tapped.
			for (PianoImageView note : notes) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) note.getLayoutParams();
				int x = lp.leftMargin + s.laneWidth() / 2;
				if (note == held && lp.topMargin >= s.judgeY() - s.unit() / 2) {
					if (slideOff) {
						touch(s, MotionEvent.ACTION_MOVE, x, 1);
						assertTrue(!s.falling().contains(note));
					}
					touch(s, MotionEvent.ACTION_UP, x, slideOff ? 1 : s.board().getHeight() - 5);
					held = null;
				} else if (!tapped.contains(note) && lp.topMargin + (note.velocity == 1 ? lp.height : 0) >= s.judgeY() - s.unit() / 2) {
					tapped.add(note);
					touch(s, MotionEvent.ACTION_DOWN, x);
					if (note.velocity == 1)
						held = note;
					else
						touch(s, MotionEvent.ACTION_UP, x);
				}
			}
		}
		return tapped.size();
	}

	// A touch on the lane key at x.
	static void touch(Screen s, int action, float x) {
		touch(s, action, x, s.board().getHeight() - 5);
	}

	static void touch(Screen s, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		s.board().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// The song list's extras for a seeded row (table mcouinzu, _id 1: scale_study, bpm 100), on
	// the short song the browser parsed.
	private Intent songListIntent(Class<?> game, int... notes) throws Exception {
		return songListIntent(game, playIntent(notes));
	}

	private Intent songListIntent(Class<?> game, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), game);
		intent.putExtra("_id", 1);
		intent.putExtra("score", 0);
		intent.putExtra("bpm", 100);
		intent.putExtra("egname", "scale_study");
		intent.putExtra("lock", false);
		return intent;
	}

	private static android.database.sqlite.SQLiteDatabase db() {
		return android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
	}

	private static String hh(String column) {
		android.database.Cursor c = db().rawQuery("select " + column + " from hh where _id=0", null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	private static View button(Activity activity, Class<?> listener) {
		return BrowserTest.findByListener(activity.getWindow().getDecorView(), listener);
	}

	// The notes of the melody map fall and are tapped, the accompaniment plays at
	// the judge line, the clear shows the result and saves it for the song's row.
	private void clearShowsResultAndSaves(Screen s, boolean saves) throws Exception {
		current = s;
		int gold = Integer.parseInt(MyiApplication.crypt(hh("gg"), 3));
		accompanimentQueued = false;
		assertEquals("notes tapped", 5, play(s, 30000, true));
		assertTrue(s.ended());
		// The clear needs the accompaniment queue empty: what was queued has been played.
		assertTrue(accompanimentQueued);
		assertEquals("lives", s.activity.getIntent().getIntExtra("bpm", 0) / 20, s.lives());
		assertTrue(s.score() > 0);
		assertEquals(String.valueOf(s.score()), s.scoreShown().toString());
		assertTrue(s.progress().getProgress() > 0);
		assertTrue(s.results().size() > 0);
		android.database.Cursor row = db().rawQuery("select score from mcouinzu where _id=1", null);
		row.moveToFirst();
		assertEquals(saves ? s.score() : 0, row.getInt(0));
		row.close();
		assertTrue(Integer.parseInt(MyiApplication.crypt(hh("gg"), 3)) >= gold);
	}

	// Each missed note costs a life; with none left the game-over screen shows;
	// "try again" spends a stored life and plays again; "select song" leaves.
	private void missesLoseTryAgainAndSelectSong(Screen s, Class<?> tryAgain, Class<?> selectSong) throws Exception {
		missesLoseTryAgainAndSelectSong(s, tryAgain, selectSong, null);
	}

	private void missesLoseTryAgainAndSelectSong(Screen s, Class<?> tryAgain, Class<?> selectSong, Runnable afterRetry) throws Exception {
		current = s;
		int lives = s.activity.getIntent().getIntExtra("bpm", 0) / 20;
		assertTrue(lives > 0);
		play(s, 30000, false);
		assertTrue(s.ended());
		assertEquals(0, s.lives());
		int stored = MyiApplication.blockWidth;
		button(s.activity, tryAgain).performClick();
		// The board resets when the spent life's icon has flown.
		for (int t = 0; t < 1500 && s.lives() == 0; t += 20)
			play(s, 20, false);
		assertEquals(stored - 1, MyiApplication.blockWidth);
		assertEquals(String.valueOf(stored - 1), MyiApplication.crypt(hh("ll"), 1));
		assertEquals(lives, s.lives());
		assertEquals(0, s.score());
		assertTrue(!s.ended());
		if (afterRetry != null)
			afterRetry.run();
		play(s, 30000, false);
		assertTrue(s.ended());
		button(s.activity, selectSong).performClick();
		assertTrue(s.activity.isFinishing());
	}

	// Back opens the pause dialog; its resume button continues, its exit button leaves.
	// Leaving the screen and coming back goes on with the game (the accelerator asks first).
	private void backPausesResumesAndExits(ActivityController<?> controller, Screen s, android.view.KeyEvent back) throws Exception {
		current = s;
		play(s, 2500, false);
		controller.pause().resume();
		android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (asked != null && asked.isShowing())
			asked.findViewById(R.id.pause).performClick();
		assertTrue(s.running());
		s.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int spawned = SYNCActivity.notesPlayed + AccleratorSYNCActivity.hitCount + Acclerator_FulledSYNCActivity.tickCount;
		play(s, 300, false);
		assertEquals(spawned, SYNCActivity.notesPlayed + AccleratorSYNCActivity.hitCount + Acclerator_FulledSYNCActivity.tickCount);
		dialog.findViewById(R.id.pause).performClick();
		assertTrue(!dialog.isShowing());
		play(s, 300, false);
		assertTrue(SYNCActivity.notesPlayed + AccleratorSYNCActivity.hitCount + Acclerator_FulledSYNCActivity.tickCount > spawned);
		s.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(s.activity.isFinishing());
		threadEndsWithTheScreen(controller, s.looperHandler());
	}

	// Destroying the screen ends the looper thread of its handler.
	static void threadEndsWithTheScreen(ActivityController<?> controller, android.os.Handler handler) throws InterruptedException {
		Thread thread = handler.getLooper().getThread();
		controller.destroy();
		thread.join(2000);
		assertTrue(!thread.isAlive());
	}

	private static final android.view.KeyEvent BACK = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);

	@Test
	public void syncClearShowsResultAndSaves() throws Exception {
		SYNCActivity game = Robolectric.buildActivity(SYNCActivity.class, songListIntent(SYNCActivity.class, 60, 62, 64, 65, 67)).setup().get();
		clearShowsResultAndSaves(screen(game), true);
		button(game, ResetClickListener2.class).performClick();
		assertTrue(game.isFinishing());
	}

	// A long note (a quarter, then a rest, the next note in its lane) and two short ones.
	private Intent holdSong(int next) throws Exception {
		writeSong(new File(Environment.getExternalStorageDirectory(), "tune.mid"), new int[][] { { 60, 0, 480 }, { 60, next, 60 }, { 62, next + 60, 60 } });
		return playIntent();
	}

	// Holds: a long note held on its lane scores a burst for every sixth of it that passes
	// the judge line; letting go takes it off the board without costing a life.
	private void holdScoresWhileHeld(Screen s) throws Exception {
		current = s;
		assertEquals(3, play(s, 30000, true));
		assertTrue(s.ended());
		assertEquals(s.activity.getIntent().getIntExtra("bpm", 0) / 20, s.lives());
		// Two taps score at most 4 each.
		assertTrue(s.score() > 8);
	}

	@Test
	public void syncHoldScoresWhileHeld() throws Exception {
		holdScoresWhileHeld(screen(Robolectric.buildActivity(SYNCActivity.class, songListIntent(SYNCActivity.class, holdSong(1440))).setup().get()));
	}

	@Test
	public void syncHoldEndsWhenItsFingerSlidesOffTheLanes() throws Exception {
		slideOff = true;
		syncHoldScoresWhileHeld();
	}

	@Test
	public void acceleratorHoldScoresWhileHeld() throws Exception {
		holdScoresWhileHeld(screen(Robolectric.buildActivity(AccleratorSYNCActivity.class, holdSong(1440)).setup().get()));
	}

	@Test
	public void acceleratorHoldEndsWhenItsFingerSlidesOffTheLanes() throws Exception {
		slideOff = true;
		acceleratorHoldScoresWhileHeld();
	}

	@Test
	public void fullHoldScoresWhileHeld() throws Exception {
		quarter = 125000;
		Intent intent = holdSong(2880);
		quarter = 500000;
		assertEquals(Acclerator_FulledSYNCActivity.class.getName(), intent.getComponent().getClassName());
		holdScoresWhileHeld(screen(Robolectric.buildActivity(Acclerator_FulledSYNCActivity.class, intent).setup().get()));
	}

	@Test
	public void fullHoldEndsWhenItsFingerSlidesOffTheLanes() throws Exception {
		slideOff = true;
		fullHoldScoresWhileHeld();
	}

	@Test
	public void syncMissesLoseTryAgainAndSelectSong() throws Exception {
		SYNCActivity game = Robolectric.buildActivity(SYNCActivity.class, songListSyncIntent()).setup().get();
		missesLoseTryAgainAndSelectSong(screen(game), LifeLossClickListener.class, ResetClickListener2.class);
	}

	// The song list in accelerator mode starts this screen from a song's "drop" button (the first
	// row: Morning Walk, 96 bpm).
	private Intent songListSyncIntent() throws Exception {
		while (GameConfig.changeSpeed != 2)
			BrowserTest.findByListener(menu.getWindow().getDecorView(), SpeedToggleClickListener.class).performClick();
		BrowserTest.findByListener(menu.getWindow().getDecorView(), ListviewLaunchClickListener.class).performClick();
		ActivityListview list = Robolectric.buildActivity(ActivityListview.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list.listView.getChildAt(0).findViewById(R.id.begin_drop).performClick();
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SYNCActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void syncBackPausesResumesAndExits() throws Exception {
		ActivityController<SYNCActivity> game = Robolectric.buildActivity(SYNCActivity.class, songListSyncIntent()).setup();
		backPausesResumesAndExits(game, screen(game.get()), BACK);
	}

	@Test
	public void acceleratorClearShowsResultAndSaves() throws Exception {
		Intent intent = playIntent(60, 62, 64, 65, 67);
		assertEquals(AccleratorSYNCActivity.class.getName(), intent.getComponent().getClassName());
		AccleratorSYNCActivity game = Robolectric.buildActivity(AccleratorSYNCActivity.class, intent).setup().get();
		clearShowsResultAndSaves(screen(game), false);
		button(game, ResetClickListener.class).performClick();
		assertTrue(game.isFinishing());
	}

	// The step gets shorter as the song goes on, and a retry starts from the base.
	@Test
	public void acceleratorSpeedsUpMissesLoseTryAgainAndSelectSong() throws Exception {
		Intent intent = playIntent(60, 62, 64, 65, 67, 69);
		AccleratorSYNCActivity game = Robolectric.buildActivity(AccleratorSYNCActivity.class, intent).setup().get();
		long base = GameConfig.currentBeatDuration;
		play(screen(game), 3000, false);
		assertTrue(game.pendingCount > 1);
		assertEquals(base - game.pendingCount * GameConfig.accelerationStep, GameConfig.currentBeatDuration);
		final AccleratorSYNCActivity g = game;
		missesLoseTryAgainAndSelectSong(screen(game), LifeButtonListener.class, ResetClickListener.class, new Runnable() {
			public void run() {
				assertTrue(g.pendingCount < 20);
				assertEquals(GameConfig.scaledBeatDuration - g.pendingCount * GameConfig.accelerationStep, GameConfig.currentBeatDuration);
			}
		});
	}

	@Test
	public void acceleratorBackPausesResumesAndExits() throws Exception {
		ActivityController<AccleratorSYNCActivity> game = Robolectric.buildActivity(AccleratorSYNCActivity.class, playIntent(60, 62, 64, 65, 67)).setup();
		backPausesResumesAndExits(game, screen(game.get()), BACK);
	}

	// The browser starts the full-speed screen for a song already faster than the accelerator's
	// target: here 480 bpm.
	private Intent fullIntent(int... notes) throws Exception {
		quarter = 125000;
		Intent intent = playIntent(notes);
		quarter = 500000;
		assertEquals(Acclerator_FulledSYNCActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void fullClearShowsResultAndSaves() throws Exception {
		Acclerator_FulledSYNCActivity game = Robolectric.buildActivity(Acclerator_FulledSYNCActivity.class, fullIntent(60, 62, 64, 65, 67)).setup().get();
		clearShowsResultAndSaves(screen(game), false);
		button(game, ResetExitClickListener.class).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fullMissesLoseTryAgainAndSelectSong() throws Exception {
		Acclerator_FulledSYNCActivity game = Robolectric.buildActivity(Acclerator_FulledSYNCActivity.class, fullIntent(60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79)).setup().get();
		missesLoseTryAgainAndSelectSong(screen(game), LifeUndoClickListener.class, ResetExitClickListener.class);
	}

	@Test
	public void fullBackPausesResumesAndExits() throws Exception {
		ActivityController<Acclerator_FulledSYNCActivity> game = Robolectric.buildActivity(Acclerator_FulledSYNCActivity.class,
				fullIntent(60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86)).setup();
		backPausesResumesAndExits(game, screen(game.get()), BACK);
	}
}
