/*
 * Runs the app from its loading screen under Robolectric, with native graphics so views really
 * draw. start() shows the loading screen, then builds every screen the app starts, each with its
 * own intent, until waitForStart() sees no more; show() prints each screen's visible texts and
 * saves a PNG of it. mainMenu() and waitForStart() are static so the other test classes begin at
 * the same main menu.
 */
package com.lorlenor.bud.style;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start: runs the launcher, lets its loader run, starts each screen the app
 * starts, and prints each screen's texts and writes its screenshot under target/screens/.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The loader finishes within the first idle of the looper, so its screen is shown as created.
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).create();
		show(loading.get());
		loading.start().resume().visible();
		Activity screen;
		Intent next;
		// The loop ends when waitForStart() sees no new screen within its limit; each screen is
		// built with the intent that started it, so its extras arrive.
		while ((next = waitForStart()) != null) {
			// setup() takes the screen through create, start, resume and visible; asSubclass fails
			// fast if the started class is not an Activity.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			show(screen);
		}
	}

	// The program's start up to its main menu, as the other tests begin.
	static ShowTimeActivity mainMenu() throws InterruptedException {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent next = waitForStart();
		return Robolectric.buildActivity(ShowTimeActivity.class, next).setup().get();
	}

	// Lets the looper and the loader thread run until the app starts another screen, or 30 s pass.
	static Intent waitForStart() throws InterruptedException {
		// 300 rounds of 100 ms give 30 s on the looper's clock, and the 10 ms sleeps add at least
		// 3 s of real time for the loader thread.
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// Taking the next intent removes it from the queue, and one without a component is
			// dropped, so only an explicit start is returned, and only once.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				return next;
			Thread.sleep(10);
		}
		return null;
	}

	static void show(Activity screen) throws Exception {
		String name = screen.getClass().getSimpleName();
		View root = screen.getWindow().getDecorView();
		// A zero width means the window was never laid out, as for the loading screen shown right
		// after create; the content view is then measured and laid out at the display size.
		if (root.getWidth() == 0) {
			root = screen.findViewById(android.R.id.content);
			DisplayMetrics size = screen.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, size.widthPixels, size.heightPixels);
		}
		System.out.println("== " + name);
		printTexts(root);
		// Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero size.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Walks depth-first in child order; a view that is not VISIBLE hides its whole subtree, and
	 * empty texts are skipped.
	 */
	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
