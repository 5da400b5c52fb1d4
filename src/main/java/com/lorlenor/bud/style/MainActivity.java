/*
 * Resets the shared static parse results and opens the file named in the "path" extra, then shows
 * a single centered start button. Parsing starts only when that button is tapped, so every parse
 * begins from the reset values. The statics stay readable by other screens after this activity is
 * gone.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the MIDI file given in the extra "path"; its button parses the file through
 * MidiParseClickListener into the maps and values below and opens WaterfallActivity.
 */
public class MainActivity extends Activity {
	/**
	 * blackKeyMidi holds the same values as GameConfig.noteGroupB, and whiteKeyMidi those of
	 * noteGroupA. A change to one list must be made to its twin as well.
	 */
	Integer[] blackKeyMidi = { 24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59,
			60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100, 101,
			103, 105, 107 };
	Integer[] whiteKeyMidi = { 25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73,
			75, 78, 80, 82, 85, 87, 90, 92, 94, 97, 99, 102, 104, 106 };
	InputStream songStream;
	HashMap keyMap = new HashMap();
	HashMap colorMap = new HashMap();
	HashMap bitmapMap = new HashMap();
	int pixelScale;
	int offset;
	int noteIndex;
	int queueSize;

	static int scale;
	static String[] noteNames = GameConfig.noteNames;
	// Lowest and highest note; first note tick of the melody (minKey) and of the background (maxKey).
	static int minTime = 127;
	static int maxTime = 0;
	static int minKey = Integer.MAX_VALUE;
	static int maxKey = Integer.MAX_VALUE;
	// Last note tick of the melody (streak) and of the background (tempo).
	static int streak;
	static int tempo;
	static int lastLeft;
	static int lastRight;
	// 1 when the melody ends last, else 2; tickCount is the later last tick.
	static int volume;
	static int tickCount;
	static List<Integer> blacklistFull = new ArrayList<Integer>();
	static List<Integer> eventList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each file's parse starts from the same values.
		minTime = 127;
		maxTime = 0;
		// MAX_VALUE marks "no tick yet" for both first-tick fields.
		minKey = maxKey = Integer.MAX_VALUE;
		streak = tempo = lastLeft = lastRight = 0;
		blacklistFull.clear();
		eventList.clear();
		String path = getIntent().getStringExtra("path");
		try {
			// If the file cannot be opened, songStream stays null and only a stack trace is
			// logged. The button is still shown.
			songStream = new FileInputStream(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FrameLayout rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundResource(R.drawable.waterfall_bg);
		ImageButton startButton = new ImageButton(this);
		startButton.setBackgroundResource(R.drawable.button_begin_drop);
		// The listener gets the path, not songStream, along with 1.0.
		startButton.setOnClickListener(new MidiParseClickListener(this, path, 1.0));
		rootLayout.addView(startButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(rootLayout);
	}
}
