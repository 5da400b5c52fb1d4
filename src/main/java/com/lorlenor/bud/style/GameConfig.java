/*
 * Holds, as static fields, the game settings and the song most recently parsed, so every screen
 * reads the same values without passing them around. The values carry over from one song to the
 * next until something writes them again.
 */
package com.lorlenor.bud.style;

import android.util.Base64;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game settings and the song being played, shared by every screen through static fields.
 */
public class GameConfig {
	public static ArrayList itemList;
	public static String dataPath;
	public static int storageMode;
	// 0 scale, 1 two rows, 2 accelerator: the main menu's mode, saved as change_speed_int.
	public static int changeSpeed;
	public static ArrayList<BitmapTile> bitmapTiles = new ArrayList<BitmapTile>();
	public static int tickTime;

	public static String[] noteNames = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	/**
	 * noteGroupA and noteGroupB together hold each integer from 24 to 107 exactly once. A repeats
	 * a five-value pattern every 12 and B a seven-value pattern, giving 35 plus 49 values.
	 */
	public static Integer[] noteGroupA = { 25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68,
			70, 73, 75, 78, 80, 82, 85, 87, 90, 92, 94, 97, 99, 102, 104, 106 };
	public static Integer[] noteGroupB = { 24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55,
			57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100,
			101, 103, 105, 107 };
	public static int durationOffset;

	// The parsed song: tick -> notes {note, velocity, duration in ticks}.
	public static InputStream midiStream;
	public static int resolution;
	public static int velocity;
	/**
	 * These start values get replaced by any real note: 0 as the highest and 127 as the lowest, so
	 * the first note sets both.
	 */
	public static int highestNote = 0;
	public static int lowestNote = 127;
	public static List<Integer> usedGroupANotes = new ArrayList<Integer>();
	public static List<Integer> usedGroupBNotes = new ArrayList<Integer>();
	public static HashMap<Integer, ArrayList<int[]>> melodyNotes = new HashMap<Integer, ArrayList<int[]>>();
	public static HashMap<Integer, ArrayList<int[]>> backMelodyNotes = new HashMap<Integer, ArrayList<int[]>>();
	public static HashMap<Integer, ArrayList<int[]>> pendingNotes = new HashMap<Integer, ArrayList<int[]>>();
	/**
	 * The preview in ActivityListview points these at backMelodyNotes and melodyNotes, so they
	 * then share those maps rather than holding copies.
	 */
	public static HashMap<Integer, ArrayList<int[]>> noteEventsA = new HashMap<Integer, ArrayList<int[]>>();
	public static HashMap<Integer, ArrayList<int[]>> noteEventsB = new HashMap<Integer, ArrayList<int[]>>();
	public static int noteIndex;
	/**
	 * MAX_VALUE means no note seen yet, so the first tick compared becomes the minimum.
	 */
	public static int melodyFirstTick = Integer.MAX_VALUE;
	public static int backMelodyFirstTick = Integer.MAX_VALUE;
	public static int melodyLastTick;
	public static int backMelodyLastTick;
	public static int lastTick;
	public static int longerTrack;
	public static float bpm;
	public static long beatDuration;
	public static long scaledBeatDuration;
	public static long currentBeatDuration;
	public static HashMap<Integer, Long> tempoMap = new HashMap<Integer, Long>();
	public static HashMap<Integer, Long> scaledTempoMap = new HashMap<Integer, Long>();
	public static boolean acceleratorFits;
	public static int accelerationStep;

	// Read by the game screens.
	public static int finalIndex;
	public static float longNoteGap;
	public static float slideGap;
	public static boolean lockNoteInterval;
	public static boolean hideProgress;
	public static boolean hideSpeedIcons;

	/**
	 * Base64 of the string's bytes in the platform default charset, on one line: "hello" gives
	 * "aGVsbG8=".
	 */
	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}
}
