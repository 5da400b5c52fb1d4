/*
 * Exercises start-up and the main menu under Robolectric. Results are read from static state in
 * MyiApplication and GameConfig, and from intents the menu records rather than launches. The
 * mode-toggle test puts the static field back before building a second menu, so what that menu
 * shows must come from the saved value.
 */
package com.lorlenor.bud.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMainMenuWithDatabaseAndSounds() throws Exception {
		ShowTimeActivity menu = Start.mainMenu();
		assertTrue(new File(menu.getFilesDir(), "songs_1.db").length() > 0);
		assertEquals(95, MyiApplication.sessionMap.size());
		assertEquals(5, MyiApplication.blockWidth);
		assertEquals(10, GameConfig.bitmapTiles.size());
		assertNotNull(MyiApplication.pianoKeyWhite);
	}

	// A copy that fails partway leaves no file, so the next start copies the database again.
	@Test
	public void aFailedDatabaseCopyIsMadeAgainOnTheNextStart() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		GameConfig.dataPath = app.getFilesDir().getAbsolutePath();
		final Resources resources = app.getResources();
		// A context whose raw resources give 100 zero bytes and then throw, so the database copy
		// fails partway through.
		Context failing = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new InputStream() {
							int read;

							@Override
							public int read() throws IOException {
								// Counts calls: the first 100 return 0 and the 101st throws.
								if (read++ >= 100)
									throw new IOException("read failed");
								return 0;
							}
						};
					}
				};
			}
		};
		// Copying through the failing context must leave no file at databasePath.
		new DatabaseInstaller(failing).prepareDatabase("1");
		File database = new File(DatabaseInstaller.databasePath);
		assertFalse(database.exists());
		// A second install with the real resources makes a file longer than the 100 bytes the
		// failing stream gave.
		new DatabaseInstaller(app).prepareDatabase("1");
		assertTrue(database.length() > 100);
	}

	@Test
	public void cryptIsItsOwnInverseAndKeepsQuotesOut() {
		String[] values = { "0", "1", "100", "54321", "unlock", "locked" };
		// For each mode 0 to 3 and each sample, the stored form has no single quote, and a second
		// call restores the input.
		for (int mode = 0; mode < 4; mode++)
			for (String value : values) {
				String stored = MyiApplication.crypt(value, mode);
				assertFalse(stored.contains("'"));
				assertEquals(value, MyiApplication.crypt(stored, mode));
			}
		// Mode 2 must store the two lock states as different strings.
		assertFalse(MyiApplication.crypt("unlock", 2).equals(MyiApplication.crypt("locked", 2)));
	}

	@Test
	public void modeToggleIsSavedAndShownOnTheNextStart() throws Exception {
		ShowTimeActivity menu = Start.mainMenu();
		int before = GameConfig.changeSpeed;
		// Child 1 of the root layout is the mode toggle.
		View toggle = menu.rootLayout.getChildAt(1);
		toggle.performClick();
		// The toggle steps through 0, 1, 2 and wraps back to 0.
		assertEquals((before + 1) % 3, GameConfig.changeSpeed);
		assertEquals(menu.speedDrawables.get(GameConfig.changeSpeed), toggle.getBackground());
		// Resetting the field in memory means the next menu can show the new mode only by reading
		// the saved one.
		GameConfig.changeSpeed = before;
		ShowTimeActivity again = Robolectric.buildActivity(ShowTimeActivity.class).setup().get();
		assertEquals((before + 1) % 3, GameConfig.changeSpeed);
		assertEquals(again.speedDrawables.get(GameConfig.changeSpeed), again.rootLayout.getChildAt(1).getBackground());
	}

	@Test
	public void menuButtonsStartTheirScreensWithTheirTables() throws Exception {
		ShowTimeActivity menu = Start.mainMenu();
		String[] tables = { "pganqia", "mcouinzu", "favoritesongs" };
		Class<?>[] screens = { ActivityListview.class, Activity_browser.class, ActivityListview.class };
		// Children 2 to 4 start their screens with the matching table name as the table extra.
		for (int i = 0; i < 3; i++) {
			menu.rootLayout.getChildAt(2 + i).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(tables[i], started.getStringExtra("table"));
		}
		menu.rootLayout.getChildAt(0).performClick();
		Intent share = shadowOf(menu).getNextStartedActivity();
		// Child 0 starts a chooser, whose wrapped EXTRA_INTENT is an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void backShowsExitOverlayWhoseButtonsCancelAndExit() throws Exception {
		ShowTimeActivity menu = Start.mainMenu();
		FrameLayout root = menu.rootLayout;
		int children = root.getChildCount();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back adds three views to the root: the last one cancels the overlay, and the one before
		// it exits.
		assertEquals(children + 3, root.getChildCount());
		root.getChildAt(children + 2).performClick();
		assertEquals(children, root.getChildCount());
		assertFalse(menu.exitDialogShown);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.getChildAt(children + 1).performClick();
		assertTrue(menu.isFinishing());
	}
}
