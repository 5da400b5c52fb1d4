/*
 * Holds the state every screen shares as static fields, plus instance maps and the list of open
 * activities, which only getters and setters touch. onCreate publishes the instance and restores
 * tickCounter. The small file helpers write plain text into the app's files directory through that
 * instance, and crypt encodes the numbers kept in songs_1.db.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The application: shared state of every screen, the images loaded by the main menu and the
 * sounds loaded by the loader.
 */
public class MyiApplication extends Application {
	/**
	 * Set in onCreate. save dereferences it, so no file can be written before the application is
	 * created.
	 */
	static MyiApplication instance;
	// True when the app was started through LoadingActivity.
	private boolean paused;
	/**
	 * Null until initActivities runs. getActivities returns this list itself, not a copy.
	 */
	private List<Activity> activities;
	private HashMap<Integer, Integer> keyMap;
	private HashMap colorMap, blockMap, arrowMap, scoreMap, pressMap, boardMap;

	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	public static Typeface fontTypeface;
	public static HashMap sessionMap;

	// Lives, and coins.
	public static int blockWidth;
	public static int blockHeight;
	public static int scoreCombo, maxCombo, speedLevel, maxSpeed, ticksPerBeat, tickCounter, minSpeed;
	public static boolean hapticOn, gameOver;
	public static volatile boolean musicOn;
	public static long startTime;
	public static Runnable tickRunnable;
	public static ArrayList<ImageView> chordEvents = new ArrayList<ImageView>();
	public static ArrayList<String> pendingSongs = new ArrayList<String>();
	public static HashMap keyDrawableMap = new HashMap();

	public static List activeNotes = new ArrayList();
	public static List finishedNotes = new ArrayList();
	public static List smallNotes = new ArrayList();
	public static List<Drawable> songNotes = new ArrayList<Drawable>();
	public static List recordedNotes = new ArrayList();
	public static HashMap<Integer, Drawable> synonymDrawableMap = new HashMap<Integer, Drawable>();
	public static HashMap<Integer, Drawable> dropDrawableMap = new HashMap<Integer, Drawable>();
	public static HashMap<Integer, Drawable> arrowLeftMap = new HashMap<Integer, Drawable>();
	public static HashMap<Integer, Drawable> arrowRightMap = new HashMap<Integer, Drawable>();
	public static AnimationDrawable pianoAnimation;
	public static BitmapDrawable dropBitmap, blockBitmap, blockBitmapAlt, rulerBitmap, noteBitmap;
	public static Drawable bottomKeyRight, bottomKeyLeft, alaNote1, headDrawable, trackDrawable, gridDrawable,
			cursorDrawable, lineDrawable, shadowDrawable, tailDrawable, progressBarBackground, bottomKey, bottomKey2,
			alaNote1Drawable, alaNote2, progressBarRed, pressedScoreCool, pressedScoreGreat, pressedScoreBad,
			sharpKeyDrawable, keyHighlight, noteMarker, score1, score2, score4, pressedKeyDrawable, hitNoteDrawable,
			longDropBlock, longDropBlockClicked, pianoKeyWhite, pianoKeyWhitePressed, pianoKeyBlack,
			pianoKeyBlackPressed;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The best speed a cleared game saved (saveFaseBpm); none yet is the slowest.
		try {
			// A file holding "95" gives 95. A missing file, or text that has a trailing newline or
			// is not a number, gives Integer.MAX_VALUE.
			tickCounter = Integer.parseInt(new String(Files.readAllBytes(new File(getFilesDir(), "fasebpm.txt").toPath())));
		} catch (IOException | NumberFormatException e) {
			tickCounter = Integer.MAX_VALUE;
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public void initActivities() {
		activities = new ArrayList<Activity>();
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public HashMap<Integer, Integer> getKeyMap() {
		return keyMap;
	}

	public void setKeyMap(HashMap keyMap) {
		this.keyMap = keyMap;
	}

	public void setColorMap(HashMap map) {
		colorMap = map;
	}

	public void setBlockMap(HashMap map) {
		blockMap = map;
	}

	public void setArrowMap(HashMap map) {
		arrowMap = map;
	}

	public void setScoreMap(HashMap map) {
		scoreMap = map;
	}

	public void setPressMap(HashMap map) {
		pressMap = map;
	}

	public void setBoardMap(HashMap map) {
		boardMap = map;
	}

	/**
	 * Encoding of the values stored in songs_1.db: digits and lower-case letters are mirrored
	 * within their range around a point that depends on the mode, so the same call encodes and
	 * decodes. Other characters are kept.
	 */
	public static String crypt(String s, int mode) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Trace for mode 3: a digit d becomes (10 - d) mod 10, so "120" becomes "980" and back
			// again. A letter c becomes (18 - c) mod 26, so "a" becomes "s". For any mode of 0 or
			// more, the +10 and +26 keep the sum positive before the modulo.
			if (c >= '0' && c <= '9')
				out.append((char) ('0' + (mode + 7 - (c - '0') + 10) % 10));
			else if (c >= 'a' && c <= 'z')
				out.append((char) ('a' + (mode * 5 + 3 - (c - 'a') + 26) % 26));
			else
				out.append(c);
		}
		return out.toString();
	}

	private static void save(String name, String text) {
		try {
			// Each call replaces the whole file with the text's bytes in the default charset. An
			// IOException is only logged.
			FileOutputStream out = new FileOutputStream(new File(instance.getFilesDir(), name));
			out.write(text.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Slot 3 lives, slot 4 gold.
	public static void saveTextFile(String text, int slot) {
		// Slot 3 writes slot3.txt.
		save("slot" + slot + ".txt", text);
	}

	public static void saveFaseBpm(int value) {
		save("fasebpm.txt", String.valueOf(value));
	}

	public static void saveGoldToken(String token) {
		save("gold_token.txt", token);
	}

	public static void saveEnergyToken(String token) {
		save("energy_token.txt", token);
	}

	public static void saveList(ArrayList<String> list, int slot) {
		// One entry per line with no trailing newline: ["a", "b"] gives "a\nb", and an empty list
		// gives an empty file.
		save("list" + slot + ".txt", String.join("\n", list));
	}

	// Yesterday as yyyyMMdd.
	public static String getYest() {
		// Calendar.add rolls the month and year as needed, so the first day of a month yields the
		// last day of the month before.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	public static String formatTime(int seconds) {
		// Minutes are not wrapped into hours: 125 gives "2:05" and 3600 gives "60:00".
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
