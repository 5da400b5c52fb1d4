/*
 * Drives the four waterfall screens under Robolectric and checks their sound, key marking, pausing
 * and hand and sound toggles against tune.mid's known timings. The full and small screens are
 * reached through the browser's file dialog, while the step and hh screens get an intent built
 * from the parsed song maps, the way the song list passes them. Timing rests on the clock and
 * start fields: runTo keeps the main looper's clock level with real time, because the game threads
 * go by System.nanoTime. Sounds are counted from the shadow sound pool, so each count includes
 * every earlier play in the test. Several screens keep their running flags in statics, which
 * tearDown clears so threads from one test do not reach the next.
 */
package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The four waterfall screens on tune.mid (120 bpm, resolution 480): melody C4 (60) at tick 0 for
 * 480 ticks and E4 (64) at tick 480 for 960, background C3 (48) at tick 0 for 960. The game thread
 * starts 2 s after the screen opens and a note falls for two beats (1 s), so C4 and C3 reach the
 * keys at 3 s, E4 at 3.5 s; C4 is released at 3.5 s, C3 at 4 s, E4 at 4.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
	/**
	 * The main menu that browserButton and songListIntent start from, so setUp must run before
	 * either.
	 */
	private ShowTimeActivity menu;
	/**
	 * Written again mid-test by the first test with other songs, so the browser always reads
	 * whatever the file holds at the moment of the click.
	 */
	private File song;

	@Before
	public void setUp() throws Exception {
		song = new File(Environment.getExternalStorageDirectory(), "tune.mid");
		// 500000 microseconds a beat gives the 120 bpm the timings assume: 60,000,000 / 500,000 =
		// 120.
		BrowserTest.writeSong(song, 500000);
		menu = Start.mainMenu();
	}

	// Ends the game threads, which would run on into the next test.
	@After
	public void tearDown() throws InterruptedException {
		// Each flag is a static the screens' loops read, so it outlives the activity unless
		// cleared here.
		WaterfallActivity.ready = false;
		WaterfallActivity_SMALL.isActive = false;
		WaterfallActivitystep.resumed = false;
		Waterfallhh.isRunning = false;
		// Gives the loops a moment to see the cleared flags before the next test's setUp rewrites
		// the song and opens a new menu.
		Thread.sleep(20);
	}

	// Opens tune.mid in the browser the main menu starts and clicks a button of its dialog.
	private Intent browserButton(int index) {
		// getNextStartedActivity takes the intent off the menu's shadow, so each call opens a
		// fresh browser.
		BrowserTest.findByListener(menu.getWindow().getDecorView(), BrowserLaunchClickListener.class).performClick();
		Activity_browser browser = Robolectric.buildActivity(Activity_browser.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		android.widget.ListView list = browser.findViewById(R.id.files);
		// Each adapter row is a map with a "filename" key; clicking the tune.mid row opens the
		// file dialog.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("filename").equals("tune.mid"))
				list.performItemClick(null, i, i);
		// Runs what the item click left on the main looper before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.view.ViewGroup) dialog.findViewById(R.id.browser_play).getParent()).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the intent, not a screen, so the caller builds and sets up the activity itself.
		return shadowOf(browser).getNextStartedActivity();
	}

	// The song list's extras: the two maps of the parsed song.
	private Intent songListIntent(Class<? extends Activity> screen) {
		// Fills the static GameConfig.melodyNotes and backMelodyNotes read just below; the intent
		// this call starts is left unused.
		Activity_browser.parseAndOpen(menu, 3, song, "tune");
		Bundle extras = new Bundle();
		extras.putSerializable("serial_melody", GameConfig.melodyNotes);
		extras.putSerializable("serial_back_melody", GameConfig.backMelodyNotes);
		return new Intent(menu, screen).putExtras(extras);
	}

	// Runs the looper's clock to ms after the first call, along with real time: the game thread
	// goes by System.nanoTime.
	private long clock;
	/**
	 * Zero until the first runTo, so each test's clock counts from its first wait, not from when
	 * the screen was set up.
	 */
	private long start;

	/**
	 * Returns once the looper clock reaches ms, possibly a few milliseconds past it since each
	 * pass sleeps 5 ms; runTo(2500) therefore waits about 2.5 s of wall time.
	 */
	private void runTo(long ms) throws InterruptedException {
		if (start == 0)
			start = System.nanoTime();
		while (clock < ms) {
			Thread.sleep(5);
			long real = (System.nanoTime() - start) / 1000000;
			// The looper only moves forward and never ahead of real time, so posted UI work and
			// the game thread stay in step.
			if (real > clock) {
				ShadowLooper.idleMainLooper(real - clock, TimeUnit.MILLISECONDS);
				clock = real;
			}
		}
	}

	private void runUntil(long ms, Callable<Boolean> done) throws Exception {
		// Advances 10 ms at a time until done holds or the clock passes ms; done is checked once
		// more so a condition met on the last step still passes.
		while (clock < ms && !done.call())
			runTo(clock + 10);
		assertTrue("not reached by " + ms + " ms", done.call());
	}

	// Notes sounded so far (the loader's sounds all share one id under Robolectric).
	private static int plays() {
		// Reads Robolectric's private playedSounds list by reflection; the count covers played
		// notes and touched keys alike.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(SoundLoader.soundPool), "playedSounds");
		return played.size();
	}

	private static void touch(View layer, View key, int action) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
		// x is the key's horizontal centre from its left margin and width; y is two pixels less
		// than the key's height.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				params.leftMargin + params.width / 2f, params.height - 2f, 0);
		layer.dispatchTouchEvent(event);
	}

	// One event with a pointer on each key (ids 0, 1, ...); the pointer at index acts, above the
	// keys when off is set.
	private static void touch(View layer, int action, int index, boolean off, View... keys) {
		// Pointer ids start at 0, matching their index in keys.
		touch(layer, action, index, off, 0, keys);
	}

	// The same with ids firstId, firstId + 1, ...
	private static void touch(View layer, int action, int index, boolean off, int firstId, View... keys) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[keys.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[keys.length];
		for (int i = 0; i < keys.length; i++) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keys[i].getLayoutParams();
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = params.leftMargin + params.width / 2f;
			// Only the acting pointer moves off the keys, to y = -1; the others stay on their
			// keys.
			coords[i].y = off && i == index ? -1 : params.height - 2f;
		}
		long now = SystemClock.uptimeMillis();
		// The pointer index is packed above the action bits: POINTER_UP (6) for index 1 becomes 6
		// | 1 << 8 = 0x106.
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				keys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// Two fingers on white keys a and b: a lifting finger lets go of its own key only, also when it
	// lifts above the keys or has moved to index 0, and a new finger that gets pointer index 0
	// presses its key; a finger that lifted leaves nothing for the next finger of its id.
	private static void twoFingers(View layer, View a, View b) {
		touch(layer, MotionEvent.ACTION_DOWN, 0, false, a);
		touch(layer, MotionEvent.ACTION_POINTER_DOWN, 1, false, a, b);
		// Finger id 0 lifts from a while id 1 stays on b.
		touch(layer, MotionEvent.ACTION_POINTER_UP, 0, false, a, b);
		assertFalse(a.isPressed());
		assertTrue(b.isPressed());
		// A new finger on a takes index 0 and must press a again.
		touch(layer, MotionEvent.ACTION_POINTER_DOWN, 0, false, a, b);
		assertTrue(a.isPressed());
		// Finger id 1 lifts above the keys: b is let go and gets back its plain white background.
		touch(layer, MotionEvent.ACTION_POINTER_UP, 1, true, a, b);
		assertFalse(b.isPressed());
		assertSame(MyiApplication.pianoKeyWhite, b.getBackground());
		// a is now released and b is free, so this lone finger leaves no key pressed.
		touch(layer, MotionEvent.ACTION_UP, 0, false, a);
		assertFalse(a.isPressed());
		touch(layer, MotionEvent.ACTION_DOWN, 0, false, a);
		touch(layer, MotionEvent.ACTION_POINTER_DOWN, 1, false, a, b);
		// After finger id 0 lifts, b's finger keeps id 1 but sits at index 0, as the firstId 1
		// calls below show.
		touch(layer, MotionEvent.ACTION_POINTER_UP, 0, false, a, b);
		touch(layer, MotionEvent.ACTION_MOVE, 0, true, 1, b);
		// That finger moved above the keys and lifts there, and b must still be let go.
		touch(layer, MotionEvent.ACTION_UP, 0, true, 1, b);
		assertFalse(b.isPressed());
		touch(layer, MotionEvent.ACTION_DOWN, 0, false, b);
		// Finger id 1 comes down above the keys and lifts again while finger 0 holds b, so b must
		// stay pressed.
		touch(layer, MotionEvent.ACTION_POINTER_DOWN, 1, true, b, b);
		touch(layer, MotionEvent.ACTION_POINTER_UP, 1, true, b, b);
		assertTrue(b.isPressed());
		touch(layer, MotionEvent.ACTION_UP, 0, false, b);
	}

	// Back opens the pause dialog: play stops until "pause" resumes it; "exit" leaves.
	private static Dialog back(Activity screen) {
		// The key must be consumed and the screen must stay open: back pauses rather than leaves.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Runs main-looper work left by the key press before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		return ShadowDialog.getLatestDialog();
	}

	private static View icon(Activity screen, Class<?> listener) {
		// Finds the view in the screen's decor view whose click listener is of the given class.
		return BrowserTest.findByListener(screen.getWindow().getDecorView(), listener);
	}

	@Test
	public void fullWaterfallFromTheBrowserPlaysTheSong() throws Exception {
		// a longer song first (last note at tick 4800): its values must not carry over
		ScaleTest.writeSong(song);
		// Index 3 opens MainActivity, whose parse button starts the waterfall.
		MainActivity longer = Robolectric.buildActivity(MainActivity.class, browserButton(3)).setup().get();
		BrowserTest.findByListener(longer.getWindow().getDecorView(), MidiParseClickListener.class).performClick();
		// A second press, on the song already read, does nothing.
		BrowserTest.findByListener(longer.getWindow().getDecorView(), MidiParseClickListener.class).performClick();
		// A single-track file: its one track is the melody.
		BrowserTest.writeSingleTrackSong(song);
		MainActivity single = Robolectric.buildActivity(MainActivity.class, browserButton(3)).setup().get();
		BrowserTest.findByListener(single.getWindow().getDecorView(), MidiParseClickListener.class).performClick();
		// The single-track file's one track gives a melody map of two entries.
		assertEquals(2, ((java.util.HashMap<?, ?>) shadowOf(single).getNextStartedActivity().getExtras().getSerializable("serial_melody")).size());
		// tune.mid is restored before the screen whose timings are checked below.
		BrowserTest.writeSong(song, 500000);
		Intent main = browserButton(3);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity parser = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		BrowserTest.findByListener(parser.getWindow().getDecorView(), MidiParseClickListener.class).performClick();
		Intent intent = shadowOf(parser).getNextStartedActivity();
		assertEquals(WaterfallActivity.class.getName(), intent.getComponent().getClassName());
		final WaterfallActivity screen = Robolectric.buildActivity(WaterfallActivity.class, intent).setup().get();
		// Tiles are keyed by MIDI note number, as 60 for C4 below.
		assertEquals(84, screen.tileById.size());
		// 480 is E4's start tick, and progress reaches it when E4 reaches the keys at about 3.5 s.
		assertEquals(480, screen.progressBar.getMax());
		final View c4 = (View) screen.tileById.get(60);

		// Nothing sounds before the notes land: the thread starts at 2 s and notes fall for 1 s.
		runTo(2500);
		assertEquals(0, plays());
		// C4 reaches the keys at 3 s; 3100 leaves 100 ms for a slow machine.
		runUntil(3100, () -> c4.getBackground() == MyiApplication.pianoKeyWhitePressed);
		// C4 and C3 together.
		assertEquals(2, plays());
		runUntil(3600, () -> screen.progressBar.getProgress() == 480);
		// C4's release at 3.5 s puts its plain background back.
		runUntil(3700, () -> c4.getBackground() == MyiApplication.pianoKeyWhite);

		// A touch on a key sounds it and marks it.
		View d4 = (View) screen.tileById.get(62);
		touch(screen.trackLayer, d4, MotionEvent.ACTION_DOWN);
		assertSame(MyiApplication.pianoKeyWhitePressed, d4.getBackground());
		// E4 sounded at 3.5 s, so the touched D4 is the fourth play after C4 and C3.
		assertEquals(4, plays());
		touch(screen.trackLayer, d4, MotionEvent.ACTION_UP);
		assertSame(MyiApplication.pianoKeyWhite, d4.getBackground());

		Dialog dialog = back(screen);
		// The dialog clears the screen's static running flag.
		assertFalse(WaterfallActivity.running);
		dialog.findViewById(R.id.pause).performClick();
		assertTrue(WaterfallActivity.running);
		back(screen).findViewById(R.id.exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachKeyboardFollowsEachFinger() throws Exception {
		MainActivity parser = Robolectric.buildActivity(MainActivity.class, browserButton(3)).setup().get();
		BrowserTest.findByListener(parser.getWindow().getDecorView(), MidiParseClickListener.class).performClick();
		// The parser hands on the intent for WaterfallActivity, built here the same way as in the
		// first test.
		WaterfallActivity full = Robolectric.buildActivity(WaterfallActivity.class, shadowOf(parser).getNextStartedActivity()).setup().get();
		twoFingers(full.trackLayer, (View) full.tileById.get(60), (View) full.tileById.get(64));
		// Index 2 opens the small screen straight from the browser.
		WaterfallActivity_SMALL small = Robolectric.buildActivity(WaterfallActivity_SMALL.class, browserButton(2)).setup().get();
		twoFingers(small.trackLayout, (View) small.tileViews.get(60), (View) small.tileViews.get(64));
		// The step and hh screens are built from the song-list intent, not from the browser.
		WaterfallActivitystep step = Robolectric.buildActivity(WaterfallActivitystep.class, songListIntent(WaterfallActivitystep.class)).setup().get();
		twoFingers(step.tileLayer, step.keyViews.get(60), step.keyViews.get(64));
		Waterfallhh hh = Robolectric.buildActivity(Waterfallhh.class, songListIntent(Waterfallhh.class)).setup().get();
		twoFingers(hh.noteLayout, hh.keyViewsById.get(60), hh.keyViewsById.get(64));
	}

	@Test
	public void smallWaterfallFromTheBrowserPlaysAndEndsWithTheSong() throws Exception {
		Intent intent = browserButton(2);
		assertEquals(WaterfallActivity_SMALL.class.getName(), intent.getComponent().getClassName());
		final WaterfallActivity_SMALL screen = Robolectric.buildActivity(WaterfallActivity_SMALL.class, intent).setup().get();
		final View c4 = (View) screen.tileViews.get(60);

		// Paused while the dialog is up: nothing falls.
		Dialog dialog = back(screen);
		// 3.5 s pass with the dialog up, past C4's 3 s landing, yet C4 is never marked.
		runTo(3500);
		assertSame(MyiApplication.pianoKeyWhite, c4.getBackground());
		dialog.findViewById(R.id.pause).performClick();
		// The wait after resuming grows by the time the dialog was up.
		runUntil(5000, () -> c4.getBackground() == MyiApplication.pianoKeyWhitePressed);
		assertEquals(2, plays());
		// The small screen closes itself once the song is over.
		runUntil(6500, () -> screen.isFinishing());
		assertEquals(480, screen.progressBar.getProgress());

		View d4 = (View) screen.tileViews.get(62);
		touch(screen.trackLayout, d4, MotionEvent.ACTION_DOWN);
		assertSame(MyiApplication.pianoKeyWhitePressed, d4.getBackground());
		// A touch after the end still sounds: C4, C3, E4, then D4 make 4.
		assertEquals(4, plays());
	}

	@Test
	public void smallSoundToggleSilencesTheSong() throws Exception {
		final WaterfallActivity_SMALL screen = Robolectric.buildActivity(WaterfallActivity_SMALL.class, browserButton(2)).setup().get();
		ImageView sound = (ImageView) icon(screen, SoundToggleListener.class);
		// Turned off before the fall starts: by 3.2 s no note has sounded and C4 is not marked.
		sound.performClick();
		runTo(3200);
		assertSame(MyiApplication.pianoKeyWhite, ((View) screen.tileViews.get(60)).getBackground());
		assertEquals(0, plays());
		sound.performClick();
		// Turned back on, the next note sounds, E4 reaching the keys at 3.5 s.
		runUntil(3700, () -> plays() == 1);
	}

	@Test
	public void smallHandToggleShowsTheSongsKeysAndLeavesTheMelodyToThePlayer() throws Exception {
		final WaterfallActivity_SMALL screen = Robolectric.buildActivity(WaterfallActivity_SMALL.class, browserButton(2)).setup().get();
		int fullWidth = screen.keyWidth;
		icon(screen, HandToggleListener.class).performClick();
		// 48..64 holds ten white keys.
		assertEquals(screen.screenWidth / 10, screen.keyWidth);
		assertNotSame(fullWidth, screen.keyWidth);
		// C3 sounds, the melody's C4 is the player's.
		runUntil(3200, () -> plays() == 1);
		runTo(3300);
		assertEquals(1, plays());
		// The background's C3 sounds but its key is not marked.
		assertSame(MyiApplication.pianoKeyWhite, ((View) screen.tileViews.get(48)).getBackground());
		// The melody's C4 ends at 3.5 s and holds the fall until a key is touched.
		runTo(3700);
		// From 3.5 s the fall stands still.
		assertFalse(WaterfallActivity_SMALL.isPlaying);
		runTo(4800);
		// E4's end would have closed the screen.
		assertFalse(WaterfallActivity_SMALL.isPlaying);
		// The screen stays open at 4.8 s even though E4 would have ended at 4.5 s.
		assertFalse(screen.isFinishing());
		View c4 = (View) screen.tileViews.get(60);
		touch(screen.trackLayout, c4, MotionEvent.ACTION_DOWN);
		// The player's C4 restarts the fall and makes the second sound.
		assertTrue(WaterfallActivity_SMALL.isPlaying);
		assertEquals(2, plays());
		icon(screen, HandToggleListener.class).performClick();
		// Toggling back restores the width the screen had at first.
		assertEquals(fullWidth, screen.keyWidth);
	}

	@Test
	public void stepWaterfallWaitsForThePlayersMelody() throws Exception {
		final WaterfallActivitystep screen = Robolectric.buildActivity(WaterfallActivitystep.class, songListIntent(WaterfallActivitystep.class)).setup().get();
		// The step screen starts one-handed on the same ten-key range.
		assertEquals(screen.screenWidth / 10, screen.whiteKeyWidth);
		assertEquals(480, screen.progressBar.getMax());
		// One hand: the background sounds, the melody is the player's.
		runUntil(3200, () -> plays() == 1);
		runTo(3300);
		assertEquals(1, plays());
		runTo(3700);
		// The fall stops once the melody's C4 ends at 3.5 s, waiting for the player.
		assertFalse(WaterfallActivitystep.running);
		View c4 = screen.keyViews.get(60);
		touch(screen.tileLayer, c4, MotionEvent.ACTION_DOWN);
		assertSame(MyiApplication.pianoKeyWhitePressed, c4.getBackground());
		assertEquals(2, plays());
		// Touching C4 sets the static running flag again and the song goes on to its end tick.
		assertTrue(WaterfallActivitystep.running);
		runUntil(4500, () -> screen.progressBar.getProgress() == 480);

		back(screen).findViewById(R.id.exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void stepHandToggleAutoPlaysBothHandsOnTheFullBoard() throws Exception {
		final WaterfallActivitystep screen = Robolectric.buildActivity(WaterfallActivitystep.class, songListIntent(WaterfallActivitystep.class)).setup().get();
		ImageView hand = (ImageView) icon(screen, HandModeListener.class);
		hand.performClick();
		// Both hands shown: the board widens to 49 white keys, so each is a 49th of the screen.
		assertEquals(screen.screenWidth / 49, screen.whiteKeyWidth);
		final View c4 = screen.keyViews.get(60);
		runUntil(3200, () -> c4.getBackground() == MyiApplication.pianoKeyWhitePressed);
		// C4 now lands pressed and sounds along with C3: two plays.
		assertEquals(2, plays());
		runUntil(4700, () -> screen.progressBar.getProgress() == 480);
		// Auto-play keeps running through the song's last tick.
		assertTrue(WaterfallActivitystep.running);
		hand.performClick();
		// Back to one hand, the ten-key width returns.
		assertEquals(screen.screenWidth / 10, screen.whiteKeyWidth);
	}

	@Test
	public void stepSoundToggleSilencesTheBackground() throws Exception {
		WaterfallActivitystep screen = Robolectric.buildActivity(WaterfallActivitystep.class, songListIntent(WaterfallActivitystep.class)).setup().get();
		icon(screen, SoundToggleListener2.class).performClick();
		// With the background silenced and the melody the player's, nothing sounds by 3.3 s.
		runTo(3300);
		assertEquals(0, plays());
		icon(screen, SoundToggleListener2.class).performClick();
		// The second click turns sound back on.
		assertTrue(screen.soundEnabled);
	}

	@Test
	public void hhWaterfallWaitsForThePlayersMelody() throws Exception {
		final Waterfallhh screen = Robolectric.buildActivity(Waterfallhh.class, songListIntent(Waterfallhh.class)).setup().get();
		// The hh screen also starts one-handed, ten white keys wide.
		assertEquals(screen.screenWidth / 10, screen.whiteKeyWidth);
		assertEquals(480, screen.progressBar.getMax());
		runUntil(3200, () -> plays() == 1);
		runTo(3300);
		assertEquals(1, plays());
		runTo(3700);
		// Stopped from 3.5 s until the player's C4.
		assertFalse(Waterfallhh.isPlaying);
		View c4 = screen.keyViewsById.get(60);
		touch(screen.noteLayout, c4, MotionEvent.ACTION_DOWN);
		assertSame(MyiApplication.pianoKeyWhitePressed, c4.getBackground());
		assertEquals(2, plays());
		// After the touch the song runs to its last tick, 480.
		runUntil(4500, () -> screen.progressBar.getProgress() == 480);

		Dialog dialog = back(screen);
		dialog.findViewById(R.id.pause).performClick();
		// The pause button sets the static isPlaying flag again.
		assertTrue(Waterfallhh.isPlaying);
		back(screen).findViewById(R.id.exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void hhHandToggleAutoPlaysBothHandsOnTheFullBoard() throws Exception {
		final Waterfallhh screen = Robolectric.buildActivity(Waterfallhh.class, songListIntent(Waterfallhh.class)).setup().get();
		icon(screen, WaterfallhhHandModeListener.class).performClick();
		// Both hands widen the board to 49 white keys.
		assertEquals(screen.screenWidth / 49, screen.whiteKeyWidth);
		final View c4 = screen.keyViewsById.get(60);
		runUntil(3200, () -> c4.getBackground() == MyiApplication.pianoKeyWhitePressed);
		// C4 is played by the screen itself together with C3.
		assertEquals(2, plays());
		icon(screen, WaterfallhhHandModeListener.class).performClick();
		// Back to one hand, each key is a tenth of the screen again.
		assertEquals(screen.screenWidth / 10, screen.whiteKeyWidth);
	}

	@Test
	public void hhSoundToggleSilencesTheBackground() throws Exception {
		Waterfallhh screen = Robolectric.buildActivity(Waterfallhh.class, songListIntent(Waterfallhh.class)).setup().get();
		icon(screen, WaterfallhhSoundToggleListener.class).performClick();
		runTo(3300);
		// Silenced, with the melody left to the player, nothing sounds by 3.3 s.
		assertEquals(0, plays());
		icon(screen, WaterfallhhSoundToggleListener.class).performClick();
		// The second click turns sound back on.
		assertTrue(screen.isSoundEnabled);
	}
}
