/*
 * Drives the MIDI browser through Robolectric, starting from the real main menu. setUp writes two
 * MIDI songs, a text file and a broken .mid into external storage, then starts the menu with
 * Start.mainMenu. Each test opens the browser through the menu's BrowserLaunchClickListener view
 * and clicks list rows and dialog buttons with clickItem and openAndClick. It then checks the
 * started intent, its parsed melody extras, the GameConfig fields left by parsing, and the toast
 * or error shown for a bad file. The main looper is idled after each click, so posted dialogs and
 * toasts exist before the assertions run.
 */
package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midisheetmusic.SheetMusicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The MIDI file browser as the main menu opens it, on MIDI files written into external storage. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	private File root;
	private ShowTimeActivity menu;

	@Before
	public void setUp() throws Exception {
		// Robolectric's external storage directory, where the browser starts.
		root = Environment.getExternalStorageDirectory();
		new File(root, "songs").mkdirs();
		writeSong(new File(root, "songs/tune.mid"), 500000);
		// The two songs differ only in tempo; the upper-case .MIDI name must still be listed with
		// the MIDI icon.
		writeSong(new File(root, "Second.MIDI"), 250000);
		// Second.MIDI slows to 120 bpm at tick 960
		Sequence second = MidiSystem.getSequence(new File(root, "Second.MIDI"));
		second.getTracks()[0].add(new MidiEvent(new MetaMessage(0x51, new byte[] { 0x07, (byte) 0xA1, 0x20 }, 3), 960));
		MidiSystem.write(second, 1, new File(root, "Second.MIDI"));
		// readme.txt is listed but refused with a toast, while bad.mid has a .mid name over bytes
		// that are not MIDI.
		FileOutputStream out = new FileOutputStream(new File(root, "readme.txt"));
		out.write("text".getBytes());
		out.close();
		out = new FileOutputStream(new File(root, "songs/bad.mid"));
		out.write("not a midi file".getBytes());
		out.close();

		// The program's start: the launcher's loader starts the main menu.
		menu = Start.mainMenu();
	}

	// Format 1: track 1 tempo (microseconds per quarter), track 2 melody, track 3 accompaniment; resolution 480.
	// The melody's second note ends with a NOTE_ON of velocity 0.
	static void writeSong(File file, int tempo) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack().add(new MidiEvent(new MetaMessage(0x51, new byte[] { (byte) (tempo >> 16), (byte) (tempo >> 8), (byte) tempo }, 3), 0));
		Track melody = sequence.createTrack();
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 64, 80), 480));
		// This velocity-0 NOTE_ON ends note 64, 960 ticks after it started.
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 64, 0), 1440));
		Track back = sequence.createTrack();
		// The accompaniment is a single channel 1 note lasting 960 ticks.
		back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 1, 48, 70), 0));
		back.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 1, 48, 0), 960));
		MidiSystem.write(sequence, 1, file);
	}

	// The same song in format 0: all its events in one track.
	static void writeSingleTrackSong(File file) throws Exception {
		// The song is written as format 1, read back, and every event of every track is copied
		// into one track before saving as format 0 over the same file.
		writeSong(file, 500000);
		Sequence single = new Sequence(Sequence.PPQ, 480);
		Track track = single.createTrack();
		for (Track part : MidiSystem.getSequence(file).getTracks())
			for (int i = 0; i < part.size(); i++)
				track.add(part.get(i));
		MidiSystem.write(single, 0, file);
	}

	/**
	 * Searches depth-first for the first view whose click listener is an instance of the given
	 * class, returning null when none matches. This lets tests press buttons by behaviour rather
	 * than by id.
	 */
	static View findByListener(View view, Class<?> listener) {
		if (listener.isInstance(shadowOf(view).getOnClickListener()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByListener(((ViewGroup) view).getChildAt(i), listener);
				if (found != null)
					return found;
			}
		return null;
	}

	private Activity_browser openBrowser() {
		// The next started activity must be the browser, and it is built from that same intent so
		// any extras the menu passed are kept.
		findByListener(menu.getWindow().getDecorView(), BrowserLaunchClickListener.class).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Activity_browser.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_browser.class, intent).setup().get();
	}

	/**
	 * Clicks the row whose filename matches, then idles the main looper so that navigation,
	 * dialogs and toasts posted by the click have run. A name that is not listed fails the test
	 * with an AssertionError.
	 */
	static void clickItem(Activity_browser browser, String name) {
		ListView list = browser.findViewById(R.id.files);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Map<?, ?>) list.getAdapter().getItem(i)).get("filename").equals(name)) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(name + " not listed");
	}

	private static String path(Activity_browser browser) {
		return ((TextView) browser.findViewById(R.id.tvpath)).getText().toString();
	}

	// Opens songs/<name> and clicks one of the dialog's buttons; returns the intent it starts.
	private Intent openAndClick(Activity_browser browser, String name, int button) {
		// This always enters songs first, so the browser must be at the root when it is called.
		clickItem(browser, "songs");
		clickItem(browser, name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the click started nothing.
		return shadowOf(browser).getNextStartedActivity();
	}

	@Test
	public void browseListsFoldersAndMidiFilesEntersAndGoesUp() {
		Activity_browser browser = openBrowser();
		assertEquals(root.getPath(), path(browser));
		ListView list = browser.findViewById(R.id.files);
		// The root holds three entries: the songs folder first, then Second.MIDI, and readme.txt,
		// which the click below needs listed.
		assertEquals(3, list.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("songs", first.get("filename"));
		assertEquals(R.drawable.folder, first.get("icon"));
		Map<?, ?> midi = (Map<?, ?>) list.getAdapter().getItem(1);
		assertEquals("Second.MIDI", midi.get("filename"));
		assertEquals(R.drawable.notepair, midi.get("icon"));

		clickItem(browser, "readme.txt");
		assertEquals(browser.getString(R.string.toast_notmid), ShadowToast.getTextOfLatestToast());

		clickItem(browser, "songs");
		assertEquals(new File(root, "songs").getPath(), path(browser));
		// The two entries are tune.mid and bad.mid.
		assertEquals(2, list.getAdapter().getCount());

		View parent = browser.findViewById(R.id.btnParent);
		parent.performClick();
		assertEquals(root.getPath(), path(browser));
		assertTrue(!browser.isFinishing());
		// At the root, Parent finishes the browser instead of moving up.
		parent.performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void openMidiFileShowsThreeButtonDialog() {
		Activity_browser browser = openBrowser();
		clickItem(browser, "Second.MIDI");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.browser_play));
		assertNotNull(dialog.findViewById(R.id.browser_waterfall));
		assertNotNull(dialog.findViewById(R.id.browser_sheet));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playParsesTheFileAndStartsTheGameOfTheMenuMode() {
		Activity_browser browser = openBrowser();
		// A faster song first: its tempo must not carry over to the next one.
		clickItem(browser, "Second.MIDI");
		ShadowDialog.getLatestDialog().findViewById(R.id.browser_play).performClick();
		assertEquals(240, (int) GameConfig.bpm);
		// The menu's mode starts at 1 (two rows); its speed button moves it on to 2, then 0.
		Class<?>[] games = { TwoRowSYNCActivity.class, null, ScaleActivity.class };
		// Each pass opens tune.mid in the menu's current mode, checks the same parsed data,
		// returns to the root and advances the mode.
		for (Class<?> game : games) {
			Intent intent = openAndClick(browser, "tune.mid", R.id.browser_play);
			if (game == null)
				game = GameConfig.acceleratorFits ? AccleratorSYNCActivity.class : Acclerator_FulledSYNCActivity.class;
			assertEquals(game.getName(), intent.getComponent().getClassName());
			HashMap<Integer, ArrayList<int[]>> melody = (HashMap<Integer, ArrayList<int[]>>) intent.getExtras().getSerializable("serial_melody");
			assertEquals(2, melody.size());
			// Melody keys are start ticks, and index 2 of a note is its length: 480 for the first
			// note, and 960 for the second, which a velocity-0 NOTE_ON ends.
			assertEquals(480, melody.get(0).get(0)[2]);
			assertEquals(64, melody.get(480).get(0)[0]);
			assertEquals(960, melody.get(480).get(0)[2]);
			HashMap<Integer, ArrayList<int[]>> back = (HashMap<Integer, ArrayList<int[]>>) intent.getExtras().getSerializable("serial_back_melody");
			assertEquals(960, back.get(0).get(0)[2]);
			assertEquals("tune", intent.getExtras().getSerializable("name"));
			assertEquals("mcouinzu", intent.getExtras().getSerializable("table"));
			assertEquals(1, intent.getIntExtra("switch_last", 0));
			// The value is back at 120 after Second.MIDI's 240, so tempo is read afresh for each
			// file.
			assertEquals(120, (int) GameConfig.bpm);
			// lastTick is the start of the last melody note, not its end.
			assertEquals(480, GameConfig.lastTick);
			assertEquals(Long.valueOf(1041666), GameConfig.tempoMap.get(0));
			assertEquals(1, GameConfig.tempoMap.size());
			// Parent returns to the root so that the next openAndClick can enter songs again.
			browser.findViewById(R.id.btnParent).performClick();
			findByListener(menu.getWindow().getDecorView(), SpeedToggleClickListener.class).performClick();
		}
	}

	@Test
	public void playOnAFileThatIsNotMidiShowsNotMid() {
		Activity_browser browser = openBrowser();
		// No game starts for a file that fails to parse.
		assertNull(openAndClick(browser, "bad.mid", R.id.browser_play));
		assertEquals(browser.getString(R.string.toast_notmid), ShadowToast.getTextOfLatestToast());
		// "waterfall, full keyboard" says the same and opens nothing
		int toasts = ShadowToast.shownToastCount();
		findByListener(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MidiFileClickListener.class).performClick();
		assertNull(shadowOf(browser).getNextStartedActivity());
		// The count shows exactly one new toast, so the listener reports the failure only once.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(browser.getString(R.string.toast_notmid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waterfallStartsSmallWaterfallWithParsedMaps() throws Exception {
		Activity_browser browser = openBrowser();
		Intent intent = openAndClick(browser, "tune.mid", R.id.browser_waterfall);
		assertEquals(WaterfallActivity_SMALL.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, ((HashMap<?, ?>) intent.getExtras().getSerializable("serial_melody")).size());
		// The map holds the single accompaniment note at tick 0.
		assertEquals(1, ((HashMap<?, ?>) intent.getExtras().getSerializable("serial_back_melody")).size());
		assertEquals("tune", intent.getExtras().getSerializable("name"));
		// A single-track file: its one track is the melody.
		writeSingleTrackSong(new File(root, "songs/tune.mid"));
		browser.findViewById(R.id.btnParent).performClick();
		intent = openAndClick(browser, "tune.mid", R.id.browser_waterfall);
		HashMap<?, ?> melody = (HashMap<?, ?>) intent.getExtras().getSerializable("serial_melody");
		assertEquals(2, melody.size());
		// In format 0 the melody and accompaniment notes at tick 0 both land in the melody map,
		// which leaves the back map empty.
		assertEquals(2, ((ArrayList<?>) melody.get(0)).size());
		assertEquals(0, ((HashMap<?, ?>) intent.getExtras().getSerializable("serial_back_melody")).size());
	}

	@Test
	public void sheetOpensTheSongOrShowsTheError() {
		Activity_browser browser = openBrowser();
		Intent intent = openAndClick(browser, "tune.mid", R.id.browser_sheet);
		assertEquals(SheetMusicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("tune", intent.getStringExtra("MidiTitleID"));
		// The sheet viewer receives the absolute file path and the title without its extension.
		assertEquals(new File(root, "songs/tune.mid").getAbsolutePath(), intent.getStringExtra("path"));

		browser.findViewById(R.id.btnParent).performClick();
		// A broken file starts nothing and reports through an alert dialog rather than a toast.
		assertNull(openAndClick(browser, "bad.mid", R.id.browser_sheet));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error: Unable to open song: bad", shadowOf(error).getMessage().toString());
	}
}
