/*
 * Builds a full-screen piano screen: a top bar with sound and hand-mode buttons, an overlay view,
 * and a bottom strip of key views with a thin progress bar along its top. onCreate needs two
 * serialized melody maps in the intent extras, or it clears the static slot lists and finishes.
 * Each onResume rebuilds the keys, maps each key code to its view and left margin, and rewrites
 * the x bounds in the four static slot lists; the first resume resizes the keys to the GameConfig
 * range and repeats. A HandlerThread runs gameTicker after 2 s, and pause, back and resume toggle
 * the static isPlaying.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Static lists and flags belong to the class, not to one screen, so they keep their contents
 * across instances; onCreate and onResume clear or rewrite some of them.
 */
@SuppressLint("NewApi")
public class Waterfallhh extends Activity {

	public static int progressTop;

	/**
	 * synchronizedList makes single calls atomic, but a size-then-get loop still needs
	 * synchronized on the list to stay consistent with other threads.
	 */
	public static List pendingTapsA = Collections
			.synchronizedList(new ArrayList());

	/**
	 * Each slot in this list and the next three is an int[] whose [6] holds a key code; onResume
	 * overwrites [0] and [2] with that key's left and right x.
	 */
	public static List whiteKeySlots = Collections.synchronizedList(new ArrayList());

	public static List whiteNoteSlots = Collections.synchronizedList(new ArrayList());

	public static List whiteNoteSlotsB = Collections.synchronizedList(new ArrayList());

	public static List blackKeySlots = Collections.synchronizedList(new ArrayList());

	public static final List gameEvents = Collections.synchronizedList(new ArrayList());

	public static boolean isPlaying = true;

	public static boolean isRunning = true;
	
	public static int leftKeyLimit = 0 ;
	
	public static int rightKeyLimit = 0 ;
	
	HashMap melodyMap;
	
	
	
	public static boolean soundButtonShown = false;
	
	FrameLayout rootLayout;

    public long startTime;
   
	HashMap backMelodyMap;

	private MyiApplication mMypplication;

	int keyAreaHeight;

	int keyIndex;

	Handler gameHandler;


	int screenHeight;

	int blackKeyHeight;

	int screenWidth;

	int whiteKeyWidth;

	int blackKeyWidth;

	List whiteKeyViews = new ArrayList();

	List blackKeyViews = new ArrayList();

	ProgressBar progressBar;

	int noteAreaHeight;

	/**
	 * Holds 35 codes; together with blackKeyMidi's 49 they cover each code from 24 to 107 exactly
	 * once.
	 */
	Integer[] whiteKeyMidi = new Integer[] { 25, 27, 30, 32, 34, 37, 39, 42,
			44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82,
			85, 87, 90, 92, 94, 97, 99, 102, 104, 106 };

	/**
	 * Codes in this array become full-width keys in onResume, and their count of 49 is the number
	 * onCreate divides the screen width by.
	 */
	Integer[] blackKeyMidi = new Integer[] { 24, 26, 28, 29, 31, 33, 35, 36,
			38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65,
			67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95,
			96, 98, 100, 101, 103, 105, 107 };

	List whiteKeyCodes;
	List blackKeyCodes;
	int soundIconSize;
	private ArrayList backKeyViews = new ArrayList();
	private ArrayList keyViews = new ArrayList();
	public HashMap<Integer, PianoImageView> keyStates = new HashMap<Integer, PianoImageView>();
	/**
	 * Maps a key code to its left margin in pixels and is filled during each rebuild; entries are
	 * overwritten, not cleared.
	 */
	public HashMap keyLeftMargins = new HashMap();
	/**
	 * Maps a key code to its key view and is read by onResume to realign slots; a code that is
	 * missing here makes that lookup return null.
	 */
	public HashMap<Integer, PianoImageView> keyViewsById = new HashMap<Integer, PianoImageView>();
	private ArrayList fallingNotes = new ArrayList();
	private ArrayList fallingBackNotes = new ArrayList();
	private ArrayList sparkles = new ArrayList();
	private ArrayList sparkleEffects = new ArrayList();
	private ArrayList leftEffects = new ArrayList();
	private ArrayList rightEffects = new ArrayList();

	private boolean[] keyPressed = new boolean[22];

	private int scoreCounter = 0;

	private int fadeDuration = 300;

	private long introDuration = 800L;

	private int[] lineDrawables = {R.drawable.verticalline,
			R.drawable.verticalline1, R.drawable.verticalline };

	private int[] startDrawables = { R.drawable.start3, R.drawable.start4 };

	private float scale = 1.0F;

	int[] fallingStarDrawables = { R.drawable.falling_star1,
			R.drawable.falling_star2, R.drawable.falling_star3,
			R.drawable.falling_star4, R.drawable.falling_star5 };

	Runnable gameTicker;

	private boolean isPaused = false;

	int comboCount = 0;

	int lives = 4;

	int[] notesGroupC = { 24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96,
			97 };

	int[] notesGroupD = { 26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87,
			98, 99 };

	int[] notesGroupE = { 28, 40, 52, 64, 76, 88, 100 };

	int[] notesGroupF = { 29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90,
			101, 102 };

	int[] notesGroupG = { 31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103,
			104 };

	int[] notesGroupA = { 33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105,
			106 };

	int[] notesGroupB = { 35, 47, 59, 71, 83, 95, 107 };

	long pausedTime = 0L;

	public long deadline = 9223372036854775807L;

	boolean hasStarted = false;

	boolean isFinished = false;

	public long elapsedTime = 0L;

	private HashMap keyDrawableMap = new HashMap();


	int sdkVersion = android.os.Build.VERSION.SDK_INT;

	/**
	 * Resets the start flags and elapsed time, stamps startTime in nanoseconds, loads the key
	 * limits from GameConfig over the zeros set just above, and creates gameTicker; onResume posts
	 * gameTicker, so this must run first.
	 */
	private void initGameState() {
		hasStarted = false;
		isFinished = false;
		elapsedTime = 0L;
		leftKeyLimit = 0 ;
		rightKeyLimit = 0;
		isRunning = true;
		isPlaying= true;		
		startTime = System.nanoTime() ;
		rightKeyLimit = (int) GameConfig.beatDuration;
		leftKeyLimit = GameConfig.resolution;
		gameTicker = new PositionUpdater(this);
	}

	/**
	 * Throws if sessionMap holds no ProgressListener for playId.
	 */
	void setTrackVolume(int playId, float s) {
		ProgressListener sm = ((ProgressListener) MyiApplication.sessionMap
				.get(playId));
		sm.applyScale(s);
	}

	/**
	 * Returns the first view in backKeyViews whose box, built from its margins and blackKeyWidth
	 * by blackKeyHeight, strictly contains the point, or null; coordinates are in noteLayout's
	 * space because the margins apply there.
	 */
	final PianoImageView findBackKeyAt(float adjustedX, float adjustedY) {
		for (int i = 0; i < this.backKeyViews.size(); i++) {
			try {
				// A view whose layout params are not FrameLayout.LayoutParams throws here; the
				// error is printed and the scan goes on to the next view.
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.backKeyViews
						.get(i)).getLayoutParams();
				// Bounds are strict: with leftMargin 26 and width 26, an x of 30 hits but an x of
				// 26 or 52 misses.
				if ((localLayoutParams.leftMargin < adjustedX)
						&& (adjustedX < localLayoutParams.leftMargin
								+ this.blackKeyWidth)
						&& (localLayoutParams.topMargin < adjustedY)
						&& (adjustedY < localLayoutParams.topMargin
								+ this.blackKeyHeight))

					return ((PianoImageView) this.backKeyViews.get(i));

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		return null;
	}

	/**
	 * Runs the same scan over keyViews, using whiteKeyWidth and the full noteAreaHeight as the
	 * box; for example, a key at leftMargin 39 with width 39 takes x strictly between 39 and 78.
	 */
	public PianoImageView findKeyAt(float adjustedX, float adjustedY) {
		for (int i = 0; i < this.keyViews.size(); i++) {
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.keyViews.get(i)).getLayoutParams();
				if ((localLayoutParams.leftMargin < adjustedX)
						&& (adjustedX < localLayoutParams.leftMargin
								+ this.whiteKeyWidth)
						&& (localLayoutParams.topMargin < adjustedY)
						&& (adjustedY < localLayoutParams.topMargin
								+ this.noteAreaHeight)) {
					return ((PianoImageView) this.keyViews.get(i));
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundCompat(View view, Drawable drawable) {

		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}

	}
	int speed = 1;

	int currentSceneIndex;

	long lastUpdateTime = 0L;

	boolean isStopped = false;

	boolean isVibrating = false;

	int timeLimit = 3000000;

	boolean isMuted = false;
	/**
	 * Inclusive range of key codes built by onResume: 24 to 107 on the first pass, then
	 * GameConfig.lowestNote to highestNote.
	 */
	int firstKeyId = 24;
	int lastKeyId = 107;
	public boolean isSoundEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMypplication = (MyiApplication) getApplication();
		// When the application reports it is not paused, this starts the package's launch activity
		// with FLAG_ACTIVITY_CLEAR_TOP, resets the application's activity list and adds this
		// screen to it, then goes on building the layout.
		if (mMypplication.isPaused() == false) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			MyiApplication ma = (MyiApplication) getApplication();
			ma.initActivities();
			ma.getActivities().add(this);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The three flags are FLAG_FULLSCREEN (1024), FLAG_KEEP_SCREEN_ON (128) and
		// FLAG_HARDWARE_ACCELERATED (16777216) from WindowManager.LayoutParams.
		getWindow().setFlags(1024, 1024);
		getWindow().setFlags(128, 128);
		getWindow().setFlags(16777216, 16777216);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		mMypplication = (MyiApplication) getApplication();
		this.screenHeight = localDisplayMetrics.heightPixels;
		this.screenWidth = localDisplayMetrics.widthPixels;
		this.rootLayout = new FrameLayout(this);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
		this.rootLayout.setLayoutParams(param);
		rootLayout.setBackgroundResource(R.drawable.waterfall_bg);

		setContentView(rootLayout);
		rootLayout.setClickable(true);
		// Scales an 80 px icon to the screen height: 80 at 1080 px tall, and 53 at 720 after
		// integer division.
		this.soundIconSize = (80 * screenHeight / 1080);

		RelativeLayout layout = new RelativeLayout(this);

		layout.setBackgroundColor(Color.BLACK);
		
		/* Sound  */
		ImageView soundButton = new ImageView(this);
		soundButton.setBackgroundResource(R.drawable.sound);
		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
				soundIconSize, soundIconSize);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layout.addView(soundButton, soundParams);
		soundButton.setOnClickListener(new WaterfallhhSoundToggleListener(this, soundButton));
		soundButtonShown = true;
		
		/* Hand Mode */
		ImageView handTwoImg = new ImageView(this);
		handTwoImg.setBackgroundResource(R.drawable.hand_one);
		// The hand-mode button is twice as wide as it is tall and sits at the top right.
		RelativeLayout.LayoutParams leftTwoParams = new RelativeLayout.LayoutParams(soundIconSize * 2,soundIconSize);
		leftTwoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		leftTwoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layout.addView(handTwoImg, leftTwoParams);
		handTwoImg.setOnClickListener(new WaterfallhhHandModeListener(this,handTwoImg));

		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
				screenWidth, soundIconSize);
		param2.gravity = Gravity.TOP | Gravity.LEFT;
		param2.leftMargin = 0;
		param2.topMargin = 0;
		this.rootLayout.addView(layout, param2);
		
		whiteKeyCodes = Arrays.asList(whiteKeyMidi);
		this.blackKeyCodes = Arrays.asList(this.blackKeyMidi);
		// Worked sizes for a 1920 by 1080 screen: whiteKeyWidth is 1920/49 = 39, noteAreaHeight
		// 270, blackKeyWidth 26, and blackKeyHeight 9*270/14 = 173.
		whiteKeyWidth = (int)(screenWidth/49);
		this.noteAreaHeight = (this.screenHeight / 4);
		this.blackKeyWidth = (this.whiteKeyWidth * 2 / 3);
		this.blackKeyHeight = (9 * this.noteAreaHeight / 14);
		// The strip starts 5 px above the bottom quarter: 1080 - 270 - 5 = 805, which leaves a
		// keyAreaHeight of 805 - 80 = 725 for the overlay.
		progressTop = screenHeight - noteAreaHeight - 5;
		keyAreaHeight = progressTop - soundIconSize
				;
		
		RectOverlayView noteLayoutBg = new RectOverlayView(this);

		FrameLayout.LayoutParams param3 = new FrameLayout.LayoutParams(
				screenWidth, keyAreaHeight);
		param3.gravity = Gravity.TOP | Gravity.LEFT;
		param3.leftMargin = 0;
		param3.topMargin = soundIconSize;
		this.rootLayout.addView(noteLayoutBg, param3);

		// Key views and labels take their margins relative to noteLayout, which also receives the
		// touches.
		noteLayout = new FrameLayout(this);
		FrameLayout.LayoutParams param33 = new FrameLayout.LayoutParams(
				screenWidth, noteAreaHeight);
		param33.gravity = Gravity.TOP | Gravity.LEFT;
		param33.leftMargin = 0;
		param33.topMargin = progressTop;
		this.rootLayout.addView(noteLayout, param33);
		
		WaterfallhhTouchListener touchListener = new WaterfallhhTouchListener(this);
		noteLayout.setOnTouchListener(touchListener);

		// Six px tall and drawn over the top edge of noteLayout, since both start at progressTop;
		// its maximum is GameConfig.lastTick.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(GameConfig.lastTick);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(MyiApplication.progressBarRed);
		FrameLayout.LayoutParams param4 = new FrameLayout.LayoutParams(-1, 6);
		param4.gravity = Gravity.TOP | Gravity.LEFT;
		param4.leftMargin = 0;
		param4.topMargin = progressTop;
		this.rootLayout.addView(progressBar, param4);

		Intent intent = getIntent();
		// Both maps must be present for initGameState to run; if getExtras() returns null, the
		// exception is caught and ignored, so neither branch runs.
		try {
			Bundle bundle = getIntent().getExtras();    // Receive the value
			Serializable object = bundle.getSerializable("serial_back_melody");   // Receive HashMap			
			Serializable object2 = bundle.getSerializable("serial_melody");   // Receive HashMap			
			if(object2 != null && object != null){
				  melodyMap = (HashMap) object2 ;
				  backMelodyMap = (HashMap) object;
				  initGameState();
			}
			else{
				// Without both maps, the four static slot lists are emptied before finishing.
				whiteNoteSlots.clear();
				whiteKeySlots.clear();
				blackKeySlots.clear();
				whiteNoteSlotsB.clear();				
				finish();
			}
		} catch(Exception ex) {
		}
	}
	
	
	/**
	 * Back pauses play and shows a non-cancelable dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isPlaying = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window wdw = dialog.getWindow();
			wdw.setWindowAnimations(R.style.dialogWindowAnim);
			dialog.setCancelable(false);
			wdw.setContentView(R.layout.alter_diaglo_pause);
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.alter_diaglo_pause, null);
			// The buttons come from the dialog window's content, and each listener receives the
			// dialog to act on.
			ImageButton restart = (ImageButton) wdw.findViewById(R.id.pause);
			restart.setOnClickListener(new WaterfallhhDismissToggleListener(this, dialog));
			ImageButton returnBack = (ImageButton) wdw.findViewById(R.id.exit);
			returnBack.setOnClickListener(new WaterfallhhExitListener(this, dialog));
			dialog.show();
			// Returning true consumes Back, so the default handling does not run; other keys go to
			// the superclass.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
  	    isPlaying = false;
	}


	FrameLayout noteLayout;



	@Override
	protected void onResume() {
		super.onResume();
		
		noteLayout.removeAllViews();

		keyViews.clear();
		backKeyViews.clear();
		keyIndex = 0;
		int k = firstKeyId;
		// First pass: each code in blackKeyCodes gets a full-width key at the next column,
		// keyIndex times whiteKeyWidth; for example, the third such key sits at 2*39 = 78.
		for (; k <= lastKeyId; ++k) {
			if (blackKeyCodes.contains(k)) {
				PianoImageView localPianoKeyView = new PianoImageView(this);
				localPianoKeyView.setId(k);
				localPianoKeyView.scale = 1;
				setBackgroundCompat(localPianoKeyView,
						MyiApplication.pianoKeyWhite);

				FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(this.whiteKeyWidth,
						this.noteAreaHeight);
				
				localLayoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
				localLayoutParams2.leftMargin = (this.keyIndex * this.whiteKeyWidth);
				
				localLayoutParams2.topMargin = 0;
				this.keyLeftMargins.put(Integer.valueOf(k), Integer.valueOf( localLayoutParams2.leftMargin));

				keyViewsById.put(Integer.valueOf(k), localPianoKeyView);
				noteLayout
						.addView(localPianoKeyView, localLayoutParams2);
				keyViews.add(localPianoKeyView);

				// Code 60 gives an index of 60/12 - 1 = 4 and noteNames[0], so the label is 4
				// followed by that name.
				int index = k / 12 - 1;
				int note = k % 12;
				String noteast = GameConfig.noteNames[note];

				TextView localTextView = new TextView(this);
				localTextView.setGravity(Gravity.CENTER);

				// Text color changes every 12 codes, from 24-35 up to 96-107; codes outside 24 to
				// 107 keep the default color.
				if ((k <= 35) & (k >= 24)) {
					localTextView.setTextColor(Color.argb(255, 239, 29, 1));
				} else if ((k <= 47) & (k >= 36)) {
					localTextView.setTextColor(Color.argb(255, 239, 135, 1));
				}
				if ((k <= 59) & (k >= 48)) {
					localTextView.setTextColor(Color.argb(255, 68, 239, 1));
				}
				if ((k <= 71) & (k >= 60)) {
					localTextView.setTextColor(Color.argb(255, 1, 225, 207));
				}
				if ((k <= 83) & (k >= 72)) {
					localTextView.setTextColor(Color.argb(255, 1, 124, 139));
				}
				if ((k <= 95) & (k >= 84)) {
					localTextView.setTextColor(Color.argb(255, 203, 1, 239));
				}
				if ((k <= 107) & (k >= 96)) {
					localTextView.setTextColor(Color.argb(255, 239, 1, 214));
				}
				localTextView.setText(index + noteast);
				localTextView.setTextSize(8.0F);

				FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(
						this.whiteKeyWidth, -2);

				localLayoutParams3.gravity = Gravity.TOP | Gravity.LEFT;
				localLayoutParams3.leftMargin = (this.keyIndex * this.whiteKeyWidth);
				// Labels sit two thirds of the way down the strip, at 180 px when noteAreaHeight
				// is 270.
				localLayoutParams3.topMargin = (2 * this.noteAreaHeight / 3);
				noteLayout.addView(localTextView,
						localLayoutParams3);

				keyIndex += 1;
			}
		}

		keyIndex = 0;
   
		int i = firstKeyId;
		// Second pass: codes in whiteKeyCodes get narrow keys, placed by how many full-width codes
		// came before them, as counted in keyIndex.
		for (; i <= lastKeyId; ++i) {
			if (whiteKeyCodes.contains(i)) {
				// A keyIndex of 0 means no full-width key comes before this one in the range, so
				// the key is centred on the left edge at -blackKeyWidth/2.
				if (keyIndex == 0) {
					PianoImageView localPianoKeyView = new PianoImageView(this);
					localPianoKeyView.setId(i);
					localPianoKeyView.scale = 2;
					setBackgroundCompat(localPianoKeyView,
							MyiApplication.pianoKeyBlack);
					FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
							this.blackKeyWidth, this.blackKeyHeight);

					localLayoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
					localLayoutParams1.leftMargin = (-this.blackKeyWidth / 2);
					localLayoutParams1.topMargin = 0;

					keyLeftMargins.put(Integer.valueOf(i), Integer.valueOf(localLayoutParams1.leftMargin));

					noteLayout.addView(localPianoKeyView,
							localLayoutParams1);
					keyViewsById.put(Integer.valueOf(i), localPianoKeyView);
					backKeyViews.add(localPianoKeyView);
				} else {
					PianoImageView localPianoKeyView1 = new PianoImageView(this);
					localPianoKeyView1.setId(i);
					localPianoKeyView1.scale = 2;
					setBackgroundCompat(localPianoKeyView1,
							MyiApplication.pianoKeyBlack);
					FrameLayout.LayoutParams localLayoutParams5 = new FrameLayout.LayoutParams(
							this.blackKeyWidth, this.blackKeyHeight);

					localLayoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
					// Otherwise the key starts two thirds of the way into the previous full key:
					// code 25 after code 24 gives (1-1)*39 + 26 = 26 and spans 26 to 52.
					localLayoutParams5.leftMargin = ((keyIndex - 1) * this.whiteKeyWidth
							+ this.whiteKeyWidth * 2 / 3);
					localLayoutParams5.topMargin = 0;

					keyLeftMargins.put(Integer.valueOf(i),
							Integer.valueOf(localLayoutParams5.leftMargin));

					noteLayout.addView(localPianoKeyView1,
							localLayoutParams5);
					keyViewsById.put(Integer.valueOf(i), localPianoKeyView1);
					backKeyViews.add(localPianoKeyView1);
				}
			}
			// Counting after the check keeps the index equal to the number of full-width codes
			// seen so far.
			if (blackKeyCodes.contains(i)) {
				keyIndex += 1;
			}
		}
		

		/**
		 * Align whiteKeySlots with their key positions
		 */

		for (int idx1 = 0; idx1 < whiteKeySlots.size(); ++idx1) {
			// Every slot's [6] must be a key code present in keyViewsById, or nKey is null and the
			// layout call throws; these two lists use the full-key width for [2].
			PianoImageView nKey = (PianoImageView) keyViewsById
					.get((int) ((int[]) whiteKeySlots.get(idx1))[6]);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nKey
					.getLayoutParams();
			((int[]) whiteKeySlots.get(idx1))[0] = params.leftMargin;
			((int[]) whiteKeySlots.get(idx1))[2] = params.leftMargin
					+ whiteKeyWidth;
		}
		
		
		/**
		 * Align blackKeySlots with their key positions
		 */

		for (int idx1 = 0; idx1 < blackKeySlots.size(); ++idx1) {
			PianoImageView nKey = (PianoImageView) keyViewsById
					.get((int) ((int[]) blackKeySlots.get(idx1))[6]);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nKey
					.getLayoutParams();
			((int[]) blackKeySlots.get(idx1))[0] = params.leftMargin;
			((int[]) blackKeySlots.get(idx1))[2] = params.leftMargin
					+ whiteKeyWidth;
		}
		
		
		/**
		 * Align whiteNoteSlots with their key positions
		 */

		for (int idx2 = 0; idx2 < whiteNoteSlots.size(); ++idx2) {
			// These two lists use blackKeyWidth instead: a slot on code 25 becomes [0] = 26 and
			// [2] = 26 + 26 = 52.
			PianoImageView nKey2 = (PianoImageView) keyViewsById
					.get((int) ((int[]) whiteNoteSlots.get(idx2))[6]);
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) nKey2
					.getLayoutParams();
			((int[]) whiteNoteSlots.get(idx2))[0] = params2.leftMargin;
			((int[]) whiteNoteSlots.get(idx2))[2] = params2.leftMargin
					+ blackKeyWidth;
		}
		
		
		/**
		 * Align whiteNoteSlotsB with their key positions
		 */

		for (int idx2 = 0; idx2 < whiteNoteSlotsB.size(); ++idx2) {
			PianoImageView nKey2 = (PianoImageView) keyViewsById
					.get((int) ((int[]) whiteNoteSlotsB.get(idx2))[6]);
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) nKey2
					.getLayoutParams();
			((int[]) whiteNoteSlotsB.get(idx2))[0] = params2.leftMargin;
			((int[]) whiteNoteSlotsB.get(idx2))[2] = params2.leftMargin
					+ blackKeyWidth;
		}

		isPlaying = true;
        

		// The handler and its thread are created once and survive later resumes; gameTicker is
		// posted to run 2000 ms later on that background thread, not on the UI thread.
		if (gameHandler == null) {
			HandlerThread handlerThread = new HandlerThread(
					"gameHandlerThread");
			handlerThread.start();
			gameHandler = new Handler(handlerThread.getLooper());
			gameHandler.postDelayed(gameTicker, 2000);
		}
		

		// On the first resume, size the keys to the configured range and rebuild the keyboard
		if (isFirstResume) {

            firstKeyId = GameConfig.lowestNote;
            lastKeyId = GameConfig.highestNote;
            
            int keyCount = 0;
            // For example, lowestNote 48 and highestNote 71 count 14 codes, which gives a
            // whiteKeyWidth of 1920/14 = 137 and a blackKeyWidth of 91.
            for (int key = firstKeyId; key <= lastKeyId; ++key) {
            	if (blackKeyCodes.contains(key)) {
            		keyCount +=1;
            	}
            }
			// The range must include at least one blackKeyCodes entry, or keyCount is 0 and the
			// division throws.
			whiteKeyWidth = (int) (screenWidth / keyCount);
			blackKeyWidth = whiteKeyWidth * 2 / 3;
			isFirstResume = false;
			// isFirstResume is cleared before recursing, so the nested call rebuilds once with the
			// new range and widths; return skips the rest of this call.
			onResume();
			
			return;
		}
		
	}

	boolean isFirstResume = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks and messages before quitting the looper, which ends the background
		// thread.
		if (gameHandler != null) {
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.getLooper().quit();
		}
	}

}
