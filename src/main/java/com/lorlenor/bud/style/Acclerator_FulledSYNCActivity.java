/*
 * Runs one play of a falling-note piano game on a single full-screen FrameLayout and records its
 * outcome in a SQLite database. onCreate sizes every view from the display metrics, builds the
 * lanes, keys, hit line and effect animations, and reads the song maps and settings from the
 * launching Intent. onResume starts a looper thread and a handler thread that runs gameLoop.
 * updateNotes moves each note down one pixel per call, costs a life for each unpressed note that
 * reaches the miss line, and plays each batch's notes when it reaches the hit line. checkSongEnd
 * stops play once every note list is empty; showResult or showGameOver then saves scores and
 * builds the result screen from delayed handler messages.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Most fields are package-visible, and each helper handler, runnable and listener this class
 * creates receives the activity itself, so they share one set of state across the UI thread and
 * the game threads.
 */
@SuppressLint("NewApi")
public class Acclerator_FulledSYNCActivity extends Activity {
	/**
	 * Static, so the count is shared by every instance and outlives this one; resetState sets it
	 * to 0 at each start, and checkSongEnd compares it with GameConfig.lastTick.
	 */
	public static int tickCount = 0;
	public static int comboTotal = 0;
	/**
	 * Static like tickCount and reset to 0 by resetState.
	 */
	public static int missCount = 0;
	public static int noteIndex = 0;
	/**
	 * Set from System.nanoTime() in resetState, so it marks the moment the current run was
	 * prepared.
	 */
	public long startNanos;
	/**
	 * Built fresh by resetState; onResume posts it on gameHandler after 2000 ms the first time the
	 * activity resumes.
	 */
	Runnable gameLoop;
	long lastTickTime;
	int songSpeed;
	long pauseStart;
	long lastMissTime;
	TextView levelText;
	TextView titleText;
	TextView timeText;
	TextView countText;
	/**
	 * Set to screenHeight * 300 / 1080, for example 300 px on a 1080 px screen; leftFlySet and
	 * rightFlySet move by this much sideways and upward.
	 */
	float slideDistance;
	int currentCombo;
	int noteCount;
	/**
	 * Y of the hit line, half the screen height plus one unit; 612 px on a 1080 px screen. Note
	 * batches fire when their offset equals it, and a boom is spawned only while a pressed note is
	 * still above it.
	 */
	int hitLineY;
	/**
	 * One unit below hitLineY, 684 px on a 1080 px screen; the keys and the black bottom panel
	 * start here.
	 */
	private int hitZoneBottom;
	/**
	 * Height from hitZoneBottom to the bottom edge, 396 px on a 1080 px screen; it is the height
	 * of the keys and the vertical extent of the touch box in hitTest and findFallingIndex.
	 */
	private int lineHeight;
	/**
	 * One unit above the bottom edge. An unpressed note whose top reaches it costs a life; a
	 * pressed note is dropped once its top passes it.
	 */
	int missLineY;
	private int sparkWidth;
	private int sparkHeight;
	/**
	 * 0.06666667014360428 of the screen height, 72.0000037 on a 1080 px screen; the spacing
	 * between hitLineY, hitZoneBottom and the miss line, the height of the block drawables and of
	 * the shadow bar.
	 */
	double unit;
	FrameLayout gameLayer;
	private FrameLayout bottomPanel;
	int[] laneSlots;
	Handler gameHandler;
	Handler timerHandler;
	Handler hitHandler;
	Handler endHandler;
	private Handler pauseHandler;
	/**
	 * Set in onCreate to GameConfig.lastTick / 18 using integer division, for example 360 / 18 =
	 * 20.
	 */
	int progressStep;
	Vibrator vibrator;
	AnimationDrawable waveAnimA;
	AnimationDrawable waveAnimB;
	Bitmap topBarBitmap;
	Bitmap topBarBitmap2;
	/**
	 * Four BitmapDrawables made in onCreate from the first four of the six blockIds1 images, each
	 * scaled to laneWidth by unit.
	 */
	List blockDrawables;
	/**
	 * lifeX and lifeY hold the top-left corner of the first of the five life icons that the result
	 * and game-over screens lay out.
	 */
	int lifeX;
	int lifeY;
	/**
	 * screenHeight * 240 / 5400, so 48 px on a 1080 px screen; life icons are lifeSize square.
	 */
	int lifeSize;
	private int screenHeight;
	private int halfHeight;
	private int screenWidth;
	private int centerX;
	/**
	 * One seventh of the screen width, for example 274 px on a 1920 px screen; each of the seven
	 * keys and each note is this wide.
	 */
	int laneWidth;
	int blockTop;
	int songId;
	private int noteFront;
	Random random;
	ProgressBar progressBar;
	int currentScore;
	int bitmapIndex;
	/**
	 * Stored score from the Intent; a run only overwrites the table scores when currentScore is
	 * above it, and a value of 0 doubles MyiApplication.maxSpeed.
	 */
	private int bestScore;
	int switchLast;
	int bpm;
	private boolean locked;
	private boolean isEnd;
	MyiApplication app;
	private Handler flashHandler;
	Handler removeHandler;
	private Handler effectHandler;
	private Handler queueHandler;
	private Handler visibilityHandler;
	private Handler viewShowHandler;
	Handler frameAnimationHandler;
	private Handler scoreAnimHandler;
	Handler noteHandler;
	Bitmap cacheBitmap;
	PianoImageView centerView;
	PianoImageView leftView;
	PianoImageView rightView;
	PianoImageView hitBubbleA;
	PianoImageView hitBubbleB;
	private PianoImageView startView;
	PianoImageView heartView;
	AnimationSet fadeSet;
	AnimationSet leftFlySet;
	AnimationSet rightFlySet;
	AnimationSet sinkSet;
	AnimationSet stretchFadeSet;
	private String tableName;
	private String songName;
	int gapSize;
	int levelIndex;
	int spacing;
	int perfectCount;
	int goodCount;
	int badCount;
	String songTitle;
	/**
	 * Melody map from the serial_melody extra, keyed by integer; noteCount is its size.
	 */
	HashMap<Integer, ArrayList<int[]>> noteGroups;
	HashMap<Integer, ArrayList<int[]>> backMelodyMap;
	/**
	 * The four note lists are synchronized wrappers, but iterating such a list still needs a
	 * manual lock on the list itself, which is why updateNotes and slideOut wrap their iteration
	 * and removal in synchronized blocks.
	 */
	List<PianoImageView> fallingNotes = Collections.synchronizedList(new ArrayList<PianoImageView>());
	List<PianoImageView> slidingNotes = Collections.synchronizedList(new ArrayList<PianoImageView>());
	List<PianoImageView> activeBubbles = Collections.synchronizedList(new ArrayList<PianoImageView>());
	/**
	 * Holds NoteBatch objects; updateNotes raises each batch's offset by one per call and plays
	 * its notes once the offset equals hitLineY.
	 */
	List noteBatches = Collections.synchronizedList(new ArrayList());
	/**
	 * Holds the seven key views added in onCreate in lane order, so the index findFallingIndex
	 * returns is the lane number.
	 */
	ArrayList<PianoImageView> fallingStars = new ArrayList<PianoImageView>();
	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private ArrayList effectViews = new ArrayList();
	private ArrayList removedViews = new ArrayList();
	/**
	 * Replaced in onCreate by a 21-entry array.
	 */
	boolean[] laneHeld = new boolean[22];
	boolean running = true;
	boolean spawning = true;
	int spawnCounter = 0;
	/**
	 * Overwritten in onCreate by the note_space_time extra, which defaults to 500 there; slideOut
	 * animates for twice this value.
	 */
	private int noteSpaceTime = 300;
	long bpmDelay = 800L;
	/**
	 * Three line images whose first and last entries are the same; onCreate scales each to the
	 * screen width for the hit lines and the two three-frame line animations.
	 */
	private int[] verticalLineIds = { R.drawable.verticalline,
			R.drawable.verticalline1, R.drawable.verticalline };
	/**
	 * Two frames for each twinkling star in onCreate, each cropped to a starSize square.
	 */
	private int[] startIds = { R.drawable.start3, R.drawable.start4 };
	private int[] blockIds1 = { R.drawable.block_1_1, R.drawable.block_1_2,
			R.drawable.block_1_3, R.drawable.block_1_4, R.drawable.block_1_5,
			R.drawable.block_1_6 };
	private int[] blockIds2 = { R.drawable.block_2_1, R.drawable.block_2_2,
			R.drawable.block_2_3, R.drawable.block_2_4 };
	private float speedScale = 1.0F;
	int[] fallingStarIds = { R.drawable.falling_star1, R.drawable.falling_star2,
			R.drawable.falling_star3, R.drawable.falling_star4,
			R.drawable.falling_star5 };
	private boolean paused = false;
	/**
	 * onPause stores running here and onResume restores it, so a game that was paused before the
	 * activity left the screen stays paused when it returns.
	 */
	private boolean runningBeforePause = false;
	int comboCount = 0;
	/**
	 * Starts at 4 and is clamped to 5 before being written as the gread column.
	 */
	int maxGrade = 4;
	/**
	 * Each group table repeats its values every 12 (24, 36, 48 and so on, or pairs such as 24 and
	 * 25, 36 and 37); keyToGroup returns the index of the first table holding a value.
	 */
	int[] group0Notes = { 24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96,
			97 };
	int[] group1Notes = { 26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98,
			99 };
	int[] group2Notes = { 28, 40, 52, 64, 76, 88, 100 };
	int[] group3Notes = { 29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101,
			102 };
	int[] group4Notes = { 31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103,
			104 };
	int[] group5Notes = { 33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105,
			106 };
	/**
	 * 64 also appears in group2Notes, which keyToGroup checks first, so 64 maps to group 2.
	 */
	int[] group6Notes = { 35, 47, 59, 64, 71, 83, 95, 107 };
	long lastNoteTime = 0L;
	long lastSpawnTime = 0L;
	long lastClearTime = 0L;
	public long nextEventTime = Long.MAX_VALUE;
	boolean finished = false;
	boolean usedHint = false;
	public long elapsedTime = 0L;
	HashMap<Integer, PianoImageView> noteMap = new HashMap<Integer, PianoImageView>();
	/**
	 * Read once; setBackgroundCompat picks the background setter by comparing it with 16.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;
	long lastHitTime = 0L;
	boolean pressed = false;
	int multiplier = 1;
	boolean soundOn = true;
	int maxCombo = 2;
	int misses = 0;
	/**
	 * Replaced in onCreate by bpm / 20, for example 6 for a bpm of 120. updateNotes takes one life
	 * per missed note and starts the game-over path when it reaches exactly 0.
	 */
	int livesLeft = 10;
	int frameCount = 0;
	List<PianoImageView> progressViews = new ArrayList<PianoImageView>();
	long[] vibratePattern = { 10L, 200L };
	List<PianoImageView> doneNotes = new ArrayList<PianoImageView>();
	int fadeDuration = 300;
	ArrayList<View> resultViews = new ArrayList<View>();
	/**
	 * Set by showResult and showGameOver; once true, onKeyDown returns false for every key without
	 * showing the pause dialog.
	 */
	boolean resultShown = false;
	List scoreDigitViews = new ArrayList();
	/**
	 * Filled by showResult with its five grade star views; the first grade of them are revealed
	 * through visibilityHandler.
	 */
	List comboViews = new ArrayList();
	/**
	 * Set by showResult when ActivityListview.highScore is above the level stored in the hh table;
	 * it moves the score, title and gold views left to make room for the level-up column.
	 */
	boolean newBest = false;
	/**
	 * Set when currentScore beats bestScore while MyiApplication.hapticOn is true; it enables the
	 * best-score marker and the second gread write in showResult.
	 */
	boolean bestBeaten = false;
	/**
	 * showResult divides currentScore by this with integer arithmetic when computing the grade, so
	 * it must be above 0 before the result screen is built.
	 */
	int maxBeats = 0;

	/**
	 * Looks the note up in MyiApplication.sessionMap, casts the entry to ProgressListener and
	 * returns what adjustStep gives for the unboxed volume and the rate; a null volume throws on
	 * unboxing.
	 */
	int playSound(int note, Integer volume, float rate) {
		return ((ProgressListener) MyiApplication.sessionMap.get(note)).adjustStep(
				volume.intValue(), rate);
	}

	/**
	 * Static forwarder to playSound on the given activity.
	 */
	static int playSoundOn(Acclerator_FulledSYNCActivity activity, int note,
			Integer volume, float rate) {
		return activity.playSound(note, volume, rate);
	}

	/**
	 * Creates a new bitmap the size of the rectangle in the given config and draws only that
	 * region of the source into it, scaled 1:1; onCreate uses it to take the top-left starSize
	 * square of each star image.
	 */
	public static Bitmap cropBitmap(Bitmap paramBitmap, Rect paramRect,
			Bitmap.Config paramConfig) {
		int width = paramRect.width();
		int height = paramRect.height();
		Bitmap localBitmap = Bitmap.createBitmap(width, height, paramConfig);
		new Canvas(localBitmap).drawBitmap(paramBitmap, paramRect, new Rect(0,
				0, width, height), null);
		return localBitmap;
	}

	/**
	 * Calls applyScale on the sessionMap entry for the note. Any exception from the lookup, the
	 * cast or the call is printed and dropped, so the updateNotes loop that calls this keeps
	 * running.
	 */
	void playNote(int noteVal, float velocityRatio) {
		try {
			((ProgressListener) MyiApplication.sessionMap.get(noteVal))
					.applyScale(velocityRatio);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static forwarder to playNote on the given activity.
	 */
	static void playNoteOn(Acclerator_FulledSYNCActivity activity,
			int noteVal, float velocityRatio) {
		activity.playNote(noteVal, velocityRatio);
	}

	static void slideOutOn(Acclerator_FulledSYNCActivity activity,
			PianoImageView slideBubble, int direction) {
		activity.slideOut(slideBubble, direction);
	}

	/**
	 * Direction 0 slides the bubble 2500 px right and direction 1 slides it 2500 px left, each
	 * over twice noteSpaceTime; any other value leaves it untouched. The bubble is then removed
	 * from gameLayer and from slidingNotes, holding the slidingNotes lock because updateNotes
	 * iterates that list under the same lock.
	 */
	void slideOut(PianoImageView slideBubble, int direction) {
		switch (direction) {
		case 0: {
			Animation translateAnim = new TranslateAnimation(0.0F, 2500.0F,
					0.0F, 0.0F);
			translateAnim.setDuration(noteSpaceTime * 2);
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(translateAnim);
			slideBubble.startAnimation(animSet);
			gameLayer.removeView(slideBubble);
			synchronized (slidingNotes) {
				slidingNotes.remove(slideBubble);
			}
			slideBubble.destroyDrawingCache();
			break;
		}
		case 1: {
			Animation translateAnim = new TranslateAnimation(0.0F, -2500.0F,
					0.0F, 0.0F);
			translateAnim.setDuration(noteSpaceTime * 2);
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(translateAnim);
			slideBubble.startAnimation(animSet);
			gameLayer.removeView(slideBubble);
			synchronized (slidingNotes) {
				slidingNotes.remove(slideBubble);
			}
			slideBubble.destroyDrawingCache();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Clears the per-run flags, zeroes the static tickCount and missCount, stamps startNanos and
	 * builds a new gameLoop. onCreate calls it only when both melody maps are present.
	 */
	private void resetState() {
		this.finished = false;
		this.usedHint = false;
		this.elapsedTime = 0L;
		tickCount = 0;
		missCount = 0;
		this.spawning = true;
		this.running = true;
		this.startNanos = System.nanoTime();
		this.gameLoop = new GameLoopRunnable(this);
	}

	/**
	 * Saves the run's score and grade, updates the player's stored level and gold in the hh row,
	 * then lays out the result screen and schedules its reveal through visibilityHandler and
	 * viewShowHandler; the database is opened here and closed at the end.
	 */
	final void showResult() {
		// Keeps the lower of the stored tick counter and the current beat duration, and saves it only when
		// it drops.
		if (GameConfig.currentBeatDuration < MyiApplication.tickCounter) {
			MyiApplication.tickCounter = (int) GameConfig.currentBeatDuration;
			MyiApplication.saveFaseBpm(MyiApplication.tickCounter);
		}
		// Opens or creates songs_1.db in the app's files directory; every write in this method
		// uses this one connection.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(this
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/songs_1.db", null);
		// The song's score and grade are only written when this run beats the stored best and
		// MyiApplication.hapticOn is true.
		if (this.currentScore > this.bestScore && MyiApplication.hapticOn) {
			this.bestBeaten = true;
			this.bestScore = this.currentScore;
			if (maxGrade > 5)
				maxGrade = 5;
			db.execSQL("update " + this.tableName + " set gread='" + maxGrade
					+ "' where _id=" + this.songId);
			db.execSQL("update " + this.tableName + " set score="
					+ this.currentScore + " where _id=" + this.songId);

			// Reads the row back to get its egname and favorite flag, so the same score can be
			// copied to the matching row of the other table: a favorited song played from its own
			// table updates favoritesongs, and a song played from favoritesongs updates the table
			// named in its tablename column.
			String[] arrayString = { String.valueOf(this.songId) };
			Cursor localCursor = db.rawQuery("select * from '"
					+ this.tableName + "' where _id=?", arrayString);
			localCursor.moveToFirst();
			String name = localCursor.getString(localCursor
					.getColumnIndex("egname"));
			int favoritesStatus = localCursor.getInt(localCursor
					.getColumnIndex("favorite"));
			// 非收藏列表 && 已收藏
			if (!this.tableName.equals("favoritesongs")
					&& favoritesStatus == 1) {
				db.execSQL("update favoritesongs set score=? where egname=?",
						new Object[] { String.valueOf(this.currentScore), name });
				db.execSQL("update favoritesongs set gread=? where egname=?",
						new Object[] { String.valueOf(maxGrade), name });
				// 收藏列表
			} else if (this.tableName.equals("favoritesongs")
					&& favoritesStatus == 1) {
				String originalTable = localCursor.getString(localCursor
						.getColumnIndex("tablename"));
				db.execSQL("update '" + originalTable
						+ "' set score=? where egname=?", new Object[] {
						String.valueOf(this.currentScore), name });
				db.execSQL("update '" + originalTable
						+ "' set gread=? where egname=?", new Object[] {
						String.valueOf(maxGrade), name });
			}
			localCursor.close();
		}

		// 用户最高记录
		Cursor userCursor = db.rawQuery("select * from hh where _id=?",
				new String[] { "0" });
		userCursor.moveToFirst();
		// The gr and gg columns are stored as text passed through MyiApplication.crypt with keys 0
		// and 3; the decoded text must be a whole number, or Integer.valueOf below throws
		// NumberFormatException.
		String gr = MyiApplication.crypt(
				userCursor.getString(userCursor.getColumnIndex("gr")), 0);
		String gg = MyiApplication.crypt(
				userCursor.getString(userCursor.getColumnIndex("gg")), 3);
		userCursor.close();
		int savedLevel = Integer.valueOf(gr);
		int gold = Integer.valueOf(gg);
		// When the list screen's high score is above the stored level, it is encoded with key 0
		// and written back, and newBest shifts the layout and adds the bonus gold.
		if (ActivityListview.highScore > savedLevel) {
			this.newBest = true;
			ActivityListview.highScoreUpdated = true;
			db.execSQL("update hh set gr='"
					+ MyiApplication.crypt(
							String.valueOf(ActivityListview.highScore), 0)
					+ "' where _id=0");
		}
		// Set before any result view exists, so the back key is ignored from here on.
		this.resultShown = true;
		// 底层背景
		PianoImageView background = new PianoImageView(this);
		// Every view added below is also kept in resultViews; layout is in fractions of the
		// screen, for example the title is half the width starting at a quarter.
		background.setBackgroundResource(R.drawable.congratulation);
		FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
				-1, -1);
		backgroundParams.gravity = Gravity.TOP | Gravity.LEFT;
		backgroundParams.leftMargin = 0;
		backgroundParams.topMargin = 0;
		this.gameLayer.addView(background, backgroundParams);
		this.resultViews.add(background);
		// title
		PianoImageView title = new PianoImageView(this);
		title.setBackgroundResource(R.drawable.congratulation_title);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				this.screenWidth / 2, this.screenHeight / 10);
		titleParams.gravity = Gravity.TOP | Gravity.LEFT;
		titleParams.leftMargin = this.screenWidth / 4;
		titleParams.topMargin = 0;
		this.gameLayer.addView(title, titleParams);
		this.resultViews.add(title);
		// 中层背景
		PianoImageView panel = new PianoImageView(this);
		panel.setBackgroundResource(R.drawable.congr_bg);
		// screenHeight / 10 is evaluated before * 8, so on a 1080 px screen the panel is 864 px
		// tall starting at 108 px.
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				this.screenWidth * 3 / 4, this.screenHeight / 10 * 8);
		panelParams.gravity = Gravity.TOP | Gravity.LEFT;
		panelParams.leftMargin = this.screenWidth / 8;
		panelParams.topMargin = this.screenHeight / 10 * 1;
		this.gameLayer.addView(panel, panelParams);
		this.resultViews.add(panel);
		// songTitle
		TextView songTitleView = new TextView(this);
		songTitleView.setGravity(Gravity.CENTER);
		songTitleView.setTextColor(-1);
		songTitleView.setBackgroundResource(R.drawable.congr_itembg);
		FrameLayout.LayoutParams songTitleParams = new FrameLayout.LayoutParams(
				this.screenWidth / 3, this.screenHeight / 10);
		songTitleParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Without a new best the third-width title is centred (width / 2 - width / 6); with one it
		// starts at a quarter of the width, leaving the column at width / 4 + width / 3 for the
		// level-up views.
		if (!this.newBest)
			songTitleParams.leftMargin = this.screenWidth / 2 - this.screenWidth / 6;
		else
			songTitleParams.leftMargin = this.screenWidth / 4;
		songTitleParams.topMargin = this.screenHeight / 10 * 2;
		this.gameLayer.addView(songTitleView, songTitleParams);
		this.resultViews.add(songTitleView);
		songTitleView.setText(this.songTitle);

		// 分数数字
		int length = String.valueOf(this.currentScore).length();
		// Digits are width / 20 wide and spaced width / 15 apart. On a 1920 px screen with score
		// 1234 (length 4), the centred row starts at 960 - 2 * 128 - 64 = 640, then 768, 896 and
		// 1024; the new-best row starts at 480 + (5 - 4) / 2 * 128 + 64 = 544, as (5 - 4) / 2 is 0
		// in integer division.
		for (int i = 0; i < length; i++) {
			PianoImageView digitView = new PianoImageView(this);
			FrameLayout.LayoutParams digitParams = new FrameLayout.LayoutParams(
					this.screenWidth / 20, this.screenWidth / 20 * 3 / 2);
			digitParams.gravity = Gravity.TOP | Gravity.LEFT;
			if (!this.newBest)
				digitParams.leftMargin = this.screenWidth / 2 - length / 2
						* (this.screenWidth / 15) - this.screenWidth / 30
						+ this.screenWidth / 15 * i;
			else
				digitParams.leftMargin = this.screenWidth / 4 + (5 - length)
						/ 2 * (this.screenWidth / 15) + this.screenWidth / 30
						+ this.screenWidth / 15 * i;
			digitParams.topMargin = this.screenHeight / 10 * 3
					+ this.screenHeight * 30 / 720;
			// Each character of the score selects the matching bitmapTiles entry, so bitmapTiles
			// must hold entries 0 to 9.
			int digit = Integer.parseInt(String.valueOf(String.valueOf(
					this.currentScore).charAt(i)));
			digitView.setImageBitmap(((BitmapTile) GameConfig.bitmapTiles
					.get(digit)).bitmap);
			this.gameLayer.addView(digitView, digitParams);
			this.resultViews.add(digitView);
			this.scoreDigitViews.add(digitView);
		}
		// 最高记录标志
		PianoImageView bestScoreView = new PianoImageView(this);
		// Added hidden; viewShowHandler shows it later only when bestBeaten is true.
		bestScoreView.setBackgroundResource(R.drawable.hightest_score1);
		bestScoreView.setVisibility(View.GONE);
		FrameLayout.LayoutParams bestScoreParams = new FrameLayout.LayoutParams(
				this.screenWidth / 6, this.screenHeight / 10 * 1);
		bestScoreParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (!this.newBest)
			bestScoreParams.leftMargin = this.screenWidth / 2
					+ this.screenWidth / 20 * 3;
		else
			bestScoreParams.leftMargin = this.screenWidth / 4
					+ this.screenWidth / 15 * 3;
		bestScoreParams.topMargin = this.screenHeight / 10 * 3;
		this.gameLayer.addView(bestScoreView, bestScoreParams);
		this.resultViews.add(bestScoreView);

		// Holds the gold icon with id 1 and the gold text placed to its right; the layout is added
		// hidden and revealed by viewShowHandler.
		RelativeLayout goldLayout = new RelativeLayout(this);
		goldLayout.setVisibility(View.GONE);
		FrameLayout.LayoutParams goldLayoutParams = new FrameLayout.LayoutParams(
				this.screenWidth / 3, this.screenHeight / 10);
		goldLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (!this.newBest)
			goldLayoutParams.leftMargin = this.screenWidth / 2 - this.screenWidth / 15;
		else
			goldLayoutParams.leftMargin = this.screenWidth / 4;
		goldLayoutParams.topMargin = this.screenHeight / 10 * 5;
		PianoImageView goldIcon = new PianoImageView(this);
		goldIcon.setId(1);
		goldIcon.setBackgroundResource(R.drawable.gold);
		RelativeLayout.LayoutParams goldIconParams = new RelativeLayout.LayoutParams(
				this.screenHeight / 15, this.screenHeight / 15);
		// Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT, rule 15 is CENTER_VERTICAL and -1 is
		// RelativeLayout.TRUE, so the icon sits at the left edge, centred vertically.
		goldIconParams.addRule(9, -1);
		goldIconParams.addRule(15, -1);
		goldLayout.addView(goldIcon, goldIconParams);
		TextView goldText = new TextView(this);
		goldText.setId(2);
		goldText.setTextColor(-1);
		goldText.setGravity(Gravity.CENTER_VERTICAL);

		// Gold earned scales the score by maxSpeed over maxBeats; for example a score of 80 with
		// maxSpeed 10 and maxBeats 100 earns 8.
		float earnedGold = this.currentScore * MyiApplication.maxSpeed
				/ this.maxBeats;
		// Bonus is half the level gain rounded, times MyiApplication.minSpeed; a gain from level 4
		// to 7 gives round(1.5) = 2 times minSpeed.
		int bonusGold = 0;
		if (this.newBest) {
			bonusGold = Math.round((ActivityListview.highScore - savedLevel) / 2.0F)
					* MyiApplication.minSpeed;
			// The new gold total is written twice, encoded with key 3 into the hh row and as plain
			// text through saveTextFile slot 4; the text view below shows only the rounded gold
			// from this run.
			db.execSQL("update hh set gg='"
					+ MyiApplication.crypt(
							String.valueOf((int) (bonusGold + gold + earnedGold)), 3)
					+ "' where _id=0");
			MyiApplication.saveTextFile(
					String.valueOf((int) (gold + bonusGold + earnedGold)), 4);
		} else {
			db.execSQL("update hh set gg='"
					+ MyiApplication.crypt(
							String.valueOf((int) (gold + earnedGold)), 3)
					+ "' where _id=0");
			MyiApplication.saveTextFile(String.valueOf((int) (gold + earnedGold)), 4);
		}
		goldText.setText(String.valueOf(Math.round(earnedGold)));
		RelativeLayout.LayoutParams goldTextParams = new RelativeLayout.LayoutParams(
				this.screenWidth / 3 - this.screenHeight / 10,
				this.screenHeight / 10);
		goldTextParams.setMargins(50, 0, 0, 0);
		// Rule 1 is RelativeLayout.RIGHT_OF, with anchor id 1, the gold icon.
		goldTextParams.addRule(1, 1);
		goldTextParams.addRule(15, -1);
		goldLayout.addView(goldText, goldTextParams);
		this.gameLayer.addView(goldLayout, goldLayoutParams);
		this.resultViews.add(goldLayout);

		// Both stay null without a new best; every later use of them sits inside a newBest check.
		RelativeLayout bonusLayout;
		PianoImageView levelUpView;
		if (this.newBest) {
			levelUpView = new PianoImageView(this);
			levelUpView.setVisibility(View.GONE);
			levelUpView.setImageResource(R.drawable.levelup_animation);
			FrameLayout.LayoutParams levelUpParams = new FrameLayout.LayoutParams(
					this.screenWidth / 6, this.screenHeight / 10 * 3);
			levelUpParams.gravity = Gravity.TOP | Gravity.LEFT;
			levelUpParams.leftMargin = this.screenWidth / 4 + this.screenWidth / 3;
			levelUpParams.topMargin = this.screenHeight / 10 * 2;
			this.gameLayer.addView(levelUpView, levelUpParams);
			this.resultViews.add(levelUpView);

			bonusLayout = new RelativeLayout(this);
			bonusLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams bonusLayoutParams = new FrameLayout.LayoutParams(
					this.screenWidth / 3, this.screenHeight / 10);
			bonusLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			bonusLayoutParams.leftMargin = this.screenWidth / 4 + this.screenWidth / 3;
			bonusLayoutParams.topMargin = this.screenHeight / 10 * 5;
			PianoImageView bonusIcon = new PianoImageView(this);
			bonusIcon.setId(3);
			bonusIcon.setBackgroundResource(R.drawable.gold);
			RelativeLayout.LayoutParams bonusIconParams = new RelativeLayout.LayoutParams(
					this.screenHeight / 15, this.screenHeight / 15);
			bonusIconParams.addRule(9, -1);
			bonusIconParams.addRule(15, -1);
			bonusLayout.addView(bonusIcon, bonusIconParams);
			TextView bonusText = new TextView(this);
			bonusText.setText(String.valueOf(bonusGold));
			bonusText.setTextColor(-1);
			bonusText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams bonusTextParams = new RelativeLayout.LayoutParams(
					this.screenWidth / 3 - this.screenHeight / 10,
					this.screenHeight / 10);
			bonusTextParams.addRule(1, 3);
			bonusTextParams.setMargins(50, 0, 0, 0);
			bonusTextParams.addRule(15, -1);
			bonusLayout.addView(bonusText, bonusTextParams);
			this.gameLayer.addView(bonusLayout, bonusLayoutParams);
			this.resultViews.add(bonusLayout);
		} else {
			bonusLayout = null;
			levelUpView = null;
		}
		// 评级星
		this.comboViews.clear();
		// Five grade stars, each animated with the three-frame loop from activeNotes entry 12, at
		// width / 4 + width / 10 * i + height / 20.
		for (int i = 0; i < 5; i++) {
			PianoImageView starView = new PianoImageView(this);
			setBackgroundCompat(starView, createAnimation3(12));
			FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(
					this.screenHeight / 10, this.screenHeight / 10);
			starParams.gravity = Gravity.TOP | Gravity.LEFT;
			starParams.leftMargin = this.screenWidth / 4 + this.screenWidth
					/ 10 * i + this.screenHeight / 20;
			starParams.topMargin = this.screenHeight / 10 * 6;
			this.gameLayer.addView(starView, starParams);
			this.resultViews.add(starView);
			this.comboViews.add(starView);
		}
		PianoImageView selectSongView = new PianoImageView(this);
		selectSongView.setBackgroundResource(R.drawable.congr_selectsong);
		FrameLayout.LayoutParams selectSongParams = new FrameLayout.LayoutParams(
				this.screenWidth / 6, this.screenHeight / 10);
		selectSongParams.gravity = Gravity.TOP | Gravity.LEFT;
		selectSongParams.leftMargin = this.screenWidth / 4;
		selectSongParams.topMargin = this.screenHeight / 10 * 7;
		this.gameLayer.addView(selectSongView, selectSongParams);
		this.resultViews.add(selectSongView);
		selectSongView.setOnClickListener(new ResetExitClickListener(this));

		PianoImageView tryAgainView = new PianoImageView(this);
		tryAgainView.setBackgroundResource(R.drawable.congr_tryagain);
		FrameLayout.LayoutParams tryAgainParams = new FrameLayout.LayoutParams(
				this.screenWidth / 6, this.screenHeight / 10);
		tryAgainParams.gravity = Gravity.TOP | Gravity.LEFT;
		tryAgainParams.leftMargin = this.screenWidth * 3 / 4 - this.screenWidth / 6;
		tryAgainParams.topMargin = this.screenHeight / 10 * 7;
		this.gameLayer.addView(tryAgainView, tryAgainParams);
		this.resultViews.add(tryAgainView);
		tryAgainView.setOnClickListener(new LifeUndoClickListener(this));

		// 生命
		MyiApplication.chordEvents.clear();
		// When blockWidth is below 5, slots from blockWidth onward show an empty life. All five
		// start hidden.
		for (int i = 0; i < 5; i++) {
			// The five life views go into MyiApplication.chordEvents in slot order and are added
			// hidden.
			ImageView lifeView = new ImageView(this);
			if (MyiApplication.blockWidth < 5 && i >= MyiApplication.blockWidth) {
				lifeView.setBackgroundResource(R.drawable.life_null);
			} else {
				lifeView.setBackgroundResource(R.drawable.life);
			}
			MyiApplication.chordEvents.add(lifeView);
			FrameLayout.LayoutParams lifeParams = new FrameLayout.LayoutParams(
					this.lifeSize, this.lifeSize);
			lifeParams.gravity = Gravity.TOP | Gravity.LEFT;
			// The row of five icons is centred on the screen: on a 1920 px screen with lifeSize 48
			// the first starts at 960 - 120 = 840 and the others at 888, 936, 984 and 1032. lifeX
			// and lifeY receive the same values on each pass.
			lifeParams.leftMargin = (int) (this.screenWidth / 2 - 2.5
					* this.lifeSize + this.lifeSize * i);
			this.lifeX = (int) (this.screenWidth / 2 - 2.5 * this.lifeSize);
			lifeParams.topMargin = this.screenHeight / 10;
			this.lifeY = this.screenHeight / 10;
			this.gameLayer.addView(lifeView, lifeParams);
			lifeView.setVisibility(View.GONE);
		}
		// The division is done in integers before Math.round, so a score of 90 out of 100 beats
		// gives 450 / 100 = 4 stars; the result is then capped at 5.
		int grade = Math.round(this.currentScore * 5 / this.maxBeats);
		if (grade > 5)
			grade = 5;
		// Overwrites the gread written earlier from maxGrade with this computed grade, under the
		// same hapticOn and bestBeaten condition.
		if (MyiApplication.hapticOn && this.bestBeaten) {
			db.execSQL("update " + this.tableName + " set gread=" + grade
					+ " where _id=" + this.songId);
		}
		// Star i is revealed i * 450 ms after this call, so a grade of 3 shows stars at 0, 450 and
		// 900 ms.
		for (int i = 0; i < grade; i++) {
			Message starMessage = new Message();
			starMessage.what = 0;
			starMessage.obj = this.comboViews.get(i);
			this.visibilityHandler.sendMessageDelayed(starMessage, i * 450);
		}
		// With five stars, comboViews.size() * 450 is 2250 ms, so the level-up image and level
		// text appear then and message 2 follows at 3750 ms.
		if (this.newBest) {
			TextView levelView = new TextView(this);
			levelView.setVisibility(View.GONE);
			levelView.setGravity(Gravity.CENTER);
			levelView.setTextColor(-1);
			FrameLayout.LayoutParams levelViewParams = new FrameLayout.LayoutParams(
					this.screenWidth / 6, this.screenHeight / 10);
			levelViewParams.gravity = Gravity.TOP | Gravity.LEFT;
			levelViewParams.leftMargin = this.screenWidth / 4 + this.screenWidth / 3;
			levelViewParams.topMargin = this.screenHeight / 10 * 2
					+ this.screenHeight / 20 * 2;
			this.gameLayer.addView(levelView, levelViewParams);
			this.resultViews.add(levelView);
			levelView.setText(String.valueOf(ActivityListview.highScore));

			Message levelUpMessage = new Message();
			levelUpMessage.what = 1;
			levelUpMessage.obj = levelUpView;
			this.visibilityHandler.sendMessageDelayed(levelUpMessage,
					this.comboViews.size() * 450);
			Message levelTextMessage = new Message();
			levelTextMessage.what = 4;
			levelTextMessage.obj = levelView;
			this.visibilityHandler.sendMessageDelayed(levelTextMessage,
					this.comboViews.size() * 450);
			Message finishMessage = new Message();
			finishMessage.what = 2;
			this.visibilityHandler.sendMessageDelayed(finishMessage,
					this.comboViews.size() * 450 + 1500);
		}
		// The best-score marker and the gold row both appear 2250 ms in; the bonus row follows 450
		// ms later.
		if (this.bestBeaten) {
			Message bestMessage = new Message();
			bestMessage.obj = bestScoreView;
			bestMessage.what = 0;
			this.viewShowHandler.sendMessageDelayed(bestMessage,
					this.comboViews.size() * 450);
		}
		Message goldMessage = new Message();
		goldMessage.obj = goldLayout;
		goldMessage.what = 1;
		this.viewShowHandler.sendMessageDelayed(goldMessage,
				this.comboViews.size() * 450);
		if (this.newBest) {
			Message bonusMessage = new Message();
			bonusMessage.what = 1;
			bonusMessage.obj = bonusLayout;
			this.viewShowHandler.sendMessageDelayed(bonusMessage,
					this.comboViews.size() * 450 + 450);
		}
		// All database work is finished here; the delayed messages only touch views.
		db.close();
	}

	/**
	 * Saves the score under the same rule as showResult, then builds the game-over screen with its
	 * life row and retry and song-select buttons; no level or gold is changed here.
	 */
	final void showGameOver() {
		SQLiteDatabase mDatabase = SQLiteDatabase.openOrCreateDatabase(this
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/songs_1.db", null);
		if (this.currentScore > this.bestScore && MyiApplication.hapticOn) {
			this.bestBeaten = true;
			this.bestScore = this.currentScore;
			if (maxGrade > 5) {
				maxGrade = 5;
			}
			mDatabase.execSQL("update " + this.tableName + " set gread='"
					+ maxGrade + "' where _id=" + this.songId);
			mDatabase.execSQL("update " + this.tableName + " set score="
					+ this.currentScore + " where _id=" + this.songId);
			String[] arrayString = { String.valueOf(this.songId) };
			Cursor localCursor = mDatabase.rawQuery("select * from '"
					+ this.tableName + "' where _id=?", arrayString);
			localCursor.moveToFirst();
			String name = localCursor.getString(localCursor
					.getColumnIndex("egname"));
			int favoritesStatus = localCursor.getInt(localCursor
					.getColumnIndex("favorite"));
			// 非收藏列表 && 已收藏
			if (!this.tableName.equals("favoritesongs")
					&& favoritesStatus == 1) {
				mDatabase.execSQL(
						"update favoritesongs set score=? where egname=?",
						new Object[] { String.valueOf(this.currentScore), name });
				mDatabase.execSQL(
						"update favoritesongs set gread=? where egname=?",
						new Object[] { String.valueOf(maxGrade), name });
				// 收藏列表
			} else if (this.tableName.equals("favoritesongs")
					&& favoritesStatus == 1) {
				String originalTable = localCursor.getString(localCursor
						.getColumnIndex("tablename"));
				mDatabase.execSQL("update '" + originalTable
						+ "' set score=? where egname=?", new Object[] {
						String.valueOf(this.currentScore), name });
				mDatabase.execSQL("update '" + originalTable
						+ "' set gread=? where egname=?", new Object[] {
						String.valueOf(maxGrade), name });
			}
			localCursor.close();
		}
		mDatabase.close();
		// Message 3 is queued on visibilityHandler with no delay rather than handled inline.
		Message msg = new Message();
		msg.what = 3;
		this.visibilityHandler.sendMessageDelayed(msg, 0L);

		this.resultShown = true;
		PianoImageView background = new PianoImageView(this);
		background.setBackgroundResource(R.drawable.gameoverbg);
		FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
				-1, -1);
		backgroundParams.gravity = Gravity.TOP | Gravity.LEFT;
		backgroundParams.leftMargin = 0;
		backgroundParams.topMargin = 0;
		this.gameLayer.addView(background, backgroundParams);
		this.resultViews.add(background);

		PianoImageView gameOverText = new PianoImageView(this);
		gameOverText.setBackgroundResource(R.drawable.gameover_text);
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				this.screenWidth / 2, this.screenHeight / 10);
		textParams.gravity = Gravity.TOP | Gravity.LEFT;
		textParams.leftMargin = this.screenWidth / 4;
		// The game-over text sits two tenths down, and the life row directly below it at three
		// tenths.
		textParams.topMargin = this.screenHeight / 10 + this.screenHeight / 10;
		this.gameLayer.addView(gameOverText, textParams);
		this.resultViews.add(gameOverText);

		MyiApplication.chordEvents.clear();
		for (int i = 0; i < 5; i++) {
			ImageView lifeView = new ImageView(this);
			if (MyiApplication.blockWidth < 5 && i >= MyiApplication.blockWidth) {
				lifeView.setBackgroundResource(R.drawable.life_null);
			} else {
				lifeView.setBackgroundResource(R.drawable.life);
			}
			MyiApplication.chordEvents.add(lifeView);
			FrameLayout.LayoutParams lifeParams = new FrameLayout.LayoutParams(
					this.lifeSize, this.lifeSize);
			lifeParams.gravity = Gravity.TOP | Gravity.LEFT;
			lifeParams.leftMargin = (int) (this.screenWidth / 2
					- this.lifeSize * 2.5 + this.lifeSize * i);
			this.lifeX = (int) (this.screenWidth / 2 - this.lifeSize * 2.5);
			lifeParams.topMargin = textParams.height + textParams.topMargin;
			this.lifeY = textParams.height + textParams.topMargin;
			this.gameLayer.addView(lifeView, lifeParams);
			lifeView.setVisibility(View.GONE);
		}

		PianoImageView tryAgainView = new PianoImageView(this);
		tryAgainView.setBackgroundResource(R.drawable.gameover_tryagain);
		FrameLayout.LayoutParams tryAgainParams = new FrameLayout.LayoutParams(
				this.screenWidth / 6, this.screenHeight / 10);
		tryAgainParams.gravity = Gravity.TOP | Gravity.LEFT;
		tryAgainParams.leftMargin = this.screenWidth / 4 + this.screenWidth / 3;
		// Both buttons sit three tenths above the bottom edge, song select at a quarter of the
		// width and retry at width / 4 + width / 3.
		tryAgainParams.topMargin = this.screenHeight - this.screenHeight / 10 * 3;
		tryAgainView.setOnClickListener(new LifeUndoClickListener(this));
		this.gameLayer.addView(tryAgainView, tryAgainParams);
		this.resultViews.add(tryAgainView);

		PianoImageView selectSongView = new PianoImageView(this);
		selectSongView.setBackgroundResource(R.drawable.gameover_selectsong);
		FrameLayout.LayoutParams selectSongParams = new FrameLayout.LayoutParams(
				this.screenWidth / 6, this.screenHeight / 10);
		selectSongParams.gravity = Gravity.TOP | Gravity.LEFT;
		selectSongParams.leftMargin = this.screenWidth / 4;
		selectSongParams.topMargin = this.screenHeight - this.screenHeight / 10 * 3;
		this.gameLayer.addView(selectSongView, selectSongParams);
		this.resultViews.add(selectSongView);
		selectSongView.setOnClickListener(new ResetExitClickListener(this));
		ShowTimeActivity.exitAnswer.equals("yes");
	}

	/**
	 * Returns the index of the first key whose box contains the point, or -1. Bounds are strict:
	 * on a 1920 px screen with laneWidth 274, x = 300 hits lane 1, while x = 274 hits none. A view
	 * whose params fail the cast is printed and skipped.
	 */
	public int findFallingIndex(float paramFloat1, float paramFloat2) {
		for (int i = 0; i < this.fallingStars.size(); i++) {
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.fallingStars
						.get(i)).getLayoutParams();
				if (localLayoutParams.leftMargin < paramFloat1
						&& paramFloat1 < localLayoutParams.leftMargin
								+ this.laneWidth
						&& localLayoutParams.topMargin + 0 < paramFloat2
						&& paramFloat2 < localLayoutParams.topMargin
								+ this.lineHeight) {
					return i;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Checks the tables in order 0 to 6 and returns the first match, or -1 for a value in none of
	 * them. The variable group stays 0 through the first loop and is reused as the index of the
	 * last one.
	 */
	public int keyToGroup(int paramInt) {
		int group = 0;
		for (int i = 0; i < this.group0Notes.length; i++) {
			if (this.group0Notes[i] == paramInt) {
				return group;
			}
		}
		for (int i = 0; i < this.group1Notes.length; i++) {
			if (this.group1Notes[i] == paramInt) {
				return 1;
			}
		}
		for (int i = 0; i < this.group2Notes.length; i++) {
			if (this.group2Notes[i] == paramInt) {
				return 2;
			}
		}
		for (int i = 0; i < this.group3Notes.length; i++) {
			if (this.group3Notes[i] == paramInt) {
				return 3;
			}
		}
		for (int i = 0; i < this.group4Notes.length; i++) {
			if (this.group4Notes[i] == paramInt) {
				return 4;
			}
		}
		for (int i = 0; i < this.group5Notes.length; i++) {
			if (this.group5Notes[i] == paramInt) {
				return 5;
			}
		}
		for (; group < this.group6Notes.length; group++) {
			if (this.group6Notes[group] == paramInt) {
				return 6;
			}
		}
		return -1;
	}

	/**
	 * Rotates about the bitmap's centre, then scales so a zero-angle result is targetWidth by
	 * targetHeight; onCreate asks for the screen width by 6 px. The source is not recycled here,
	 * so callers recycle it themselves.
	 */
	public Bitmap rotateScaleBitmap(Bitmap paramBitmap, double paramDouble1,
			double paramDouble2, float paramFloat) {
		float width = paramBitmap.getWidth();
		float height = paramBitmap.getHeight();
		Matrix localMatrix = new Matrix();
		localMatrix.setRotate(paramFloat, paramBitmap.getWidth() / 2.0F,
				paramBitmap.getHeight() / 2.0F);
		localMatrix.postScale((float) paramDouble1 / width,
				(float) paramDouble2 / height);
		return Bitmap.createBitmap(paramBitmap, 0, 0, (int) width,
				(int) height, localMatrix, true);
	}

	/**
	 * Stops play only when tickCount has passed GameConfig.lastTick, switchLast is 1 or 2, and no
	 * note, bubble or batch is left; then endHandler gets message 1 after 1500 ms. With switchLast
	 * 0, the Intent default, play never ends here.
	 */
	void checkSongEnd() {
		if (tickCount > GameConfig.lastTick
				&& this.switchLast == 1
				&& this.fallingNotes.size() + this.slidingNotes.size()
						+ this.activeBubbles.size() + this.noteBatches.size() == 0) {
			this.running = false;
			this.endHandler.sendEmptyMessageDelayed(1, 1500L);
		} else if (tickCount > GameConfig.lastTick
				&& this.switchLast == 2
				&& this.fallingNotes.size() + this.slidingNotes.size()
						+ this.activeBubbles.size() + this.noteBatches.size() == 0) {
			this.running = false;
			this.endHandler.sendEmptyMessageDelayed(1, 1500L);
		}
	}

	/**
	 * setBackground exists only from API 16, so older devices use setBackgroundDrawable.
	 */
	public void setBackgroundCompat(View paramView, Drawable paramDrawable) {
		if (this.sdkVersion < 16)
			paramView.setBackgroundDrawable(paramDrawable);
		else
			paramView.setBackground(paramDrawable);
	}

	/**
	 * Same strict box test as findFallingIndex for a single view: laneWidth wide and lineHeight
	 * tall from its margins.
	 */
	public boolean hitTest(float paramFloat1, float paramFloat2,
			PianoImageView paramBubble) {
		try {
			FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) paramBubble
					.getLayoutParams();
			if (localLayoutParams.leftMargin < paramFloat1
					&& paramFloat1 < localLayoutParams.leftMargin + this.laneWidth
					&& localLayoutParams.topMargin + 0 < paramFloat2
					&& paramFloat2 < localLayoutParams.topMargin + this.lineHeight) {
				return true;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	/**
	 * Matches on x alone, so the first falling note in the touched lane is returned whatever its
	 * height; null when none is found.
	 */
	public PianoImageView findNoteAt(float paramFloat1, float paramFloat2) {
		for (int i = 0; i < this.fallingNotes.size(); i++) {
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.fallingNotes
						.get(i)).getLayoutParams();
				if (localLayoutParams.leftMargin < paramFloat1
						&& paramFloat1 < localLayoutParams.leftMargin
								+ this.laneWidth) {
					return (PianoImageView) this.fallingNotes.get(i);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * One step of the simulation; a note's fall speed is set by how often this is called, since
	 * each call moves every note one pixel.
	 */
	public void updateNotes() {
		synchronized (this.noteBatches) {
			Iterator batchIterator = this.noteBatches.iterator();
			while (batchIterator.hasNext()) {
				NoteBatch batch = (NoteBatch) batchIterator.next();
				batch.offset++;
				// Fires only when the offset equals hitLineY exactly. Each int[] holds a note
				// value and a velocity in hundredths, so {60, 80} plays note 60 at 0.8.
				if (batch.offset == this.hitLineY) {
					batchIterator.remove();
					for (int i = 0; i < batch.notes.size(); i++) {
						playNote(((int[]) batch.notes.get(i))[0],
								((int[]) batch.notes.get(i))[1] / 100.0F);
					}
				}
			}
		}
		// Note removal and visual effects run through runOnUiThread, since this method may run off
		// the UI thread while the views belong to the UI thread.
		synchronized (this.fallingNotes) {
			Iterator noteIterator = this.fallingNotes.iterator();
			while (noteIterator.hasNext()) {
				PianoImageView missView = (PianoImageView) noteIterator.next();
				FrameLayout.LayoutParams missParams = (FrameLayout.LayoutParams) missView
						.getLayoutParams();
				// A miss needs the note's top at or past missLineY, no press, and a running game;
				// it costs one life and plays note 1.
				if (missParams.topMargin >= this.missLineY && !missView.pressed
						&& this.running) {
					this.livesLeft--;
					playNote(1, 1.0F);
					if (this.livesLeft == 0) {
						this.doneNotes.add(missView);
						noteIterator.remove();
						runOnUiThread(new ShowAnimationRunnable(this, missView));
						// Leaving the loop skips the remaining falling notes for this step, but
						// the sliding notes below are still processed.
						break;
					}
					noteIterator.remove();
					runOnUiThread(new PlayAnimationRunnable(this, missView));
					runOnUiThread(new FlashRunnable(this));
				} else if (missParams.topMargin > this.missLineY
						&& missView.pressed) {
					// A pressed note is only dropped once its top is strictly past missLineY.
					noteIterator.remove();
					runOnUiThread(new RemoveViewRunnable(this, missView));
				}
				// Applies to every note visited, including one just removed above.
				missParams.topMargin++;
				// While a pressed note with velocity 1 is still above the hit line, a boom spawns
				// each time its distance to the line is a multiple of a sixth of its height. For a
				// 72 px note that is every 12 px. A note shorter than 6 px, including one not yet
				// laid out, is skipped, as its sixth would be 0.
				if (missView.getHeight() >= 6 && (missParams.topMargin - this.hitLineY)
						% (missView.getHeight() / 6) == 0
						&& missView.velocity == 1 && missView.pressed
						&& missParams.topMargin < this.hitLineY) {
					runOnUiThread(new SpawnBoomRunnable(this, missParams));
				}
			}
		}
		// Same rules as the falling notes, with their own effect runnables, except that the
		// game-over case returns from the whole method.
		synchronized (this.slidingNotes) {
			Iterator slideIterator = this.slidingNotes.iterator();
			while (slideIterator.hasNext()) {
				PianoImageView slideMissView = (PianoImageView) slideIterator.next();
				FrameLayout.LayoutParams slideMissParams = (FrameLayout.LayoutParams) slideMissView
						.getLayoutParams();
				if (slideMissParams.topMargin >= this.missLineY
						&& !slideMissView.pressed && this.running) {
					this.livesLeft--;
					playNote(1, 1.0F);
					if (this.livesLeft == 0) {
						this.doneNotes.add(slideMissView);
						slideIterator.remove();
						runOnUiThread(new FadeOutRunnable(this, slideMissView));
						return;
					}
					slideIterator.remove();
					runOnUiThread(new DelayedAnimationRunnable(this,
							slideMissView));
					runOnUiThread(new FlashAndVibrateRunnable(this));
				} else if (slideMissParams.topMargin > this.missLineY
						&& slideMissView.pressed) {
					slideIterator.remove();
					runOnUiThread(new RemoveViewRunnable2(this, slideMissView));
				}
				slideMissParams.topMargin++;
			}
			return;
		}
	}

	/**
	 * Spawns a short-lived star on the hit line at the given x. On a 1920 px screen with laneWidth
	 * 274 the star is 137 px square and drifts up to 136 px left or right while rising 274 px and
	 * growing from 0.3 to full size over 500 ms; fill-after holds the last frame until
	 * ViewAnimationEndListener takes over.
	 */
	public void spawnStar(int leftMargin) {
		PianoImageView starView = new PianoImageView(this);
		int slideTrend = 0;
		int direction = random.nextInt(2);
		int style = random.nextInt(2);
		if (direction == 0) {
			slideTrend = random.nextInt(this.laneWidth / 2);
		}
		if (direction == 1) {
			slideTrend = -random.nextInt(this.laneWidth / 2);
		}
		if (style == 0) {
			setBackgroundCompat(starView, MyiApplication.alaNote2);
		}
		if (style == 1) {
			setBackgroundCompat(starView, MyiApplication.alaNote1Drawable);
		}
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				this.laneWidth / 2, this.laneWidth / 2);
		localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		localLayoutParams.leftMargin = leftMargin;
		localLayoutParams.topMargin = this.hitLineY;
		this.gameLayer.addView(starView, localLayoutParams);
		Animation translateAnimation = new TranslateAnimation(0.0F, slideTrend,
				0.0F, -this.laneWidth);
		translateAnimation.setDuration(500L);
		Animation scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(500L);
		AnimationSet localAnimationSet = new AnimationSet(true);
		localAnimationSet.addAnimation(translateAnimation);
		localAnimationSet.addAnimation(scaleAnimation);
		localAnimationSet.setFillEnabled(true);
		localAnimationSet.setFillAfter(true);
		localAnimationSet.setAnimationListener(new ViewAnimationEndListener(
				this, starView));
		starView.startAnimation(localAnimationSet);
	}

	/**
	 * Looping animation from the first four drawables of activeNotes entry i, 100 ms each for a
	 * 400 ms cycle; the entry must hold at least four drawables.
	 */
	public AnimationDrawable createAnimation4(int i) {
		AnimationDrawable localAnimationDrawable = new AnimationDrawable();
		localAnimationDrawable.setOneShot(false);
		for (int j = 0; j < 4; j++) {
			localAnimationDrawable.addFrame(
					(Drawable) ((ArrayList) MyiApplication.activeNotes.get(i))
							.get(j), 100);
		}
		return localAnimationDrawable;
	}

	/**
	 * Returns the first sliding note whose lane contains x and whose top is below hitLineY - 4
	 * units; on a 1080 px screen that is 612 - 288 = 324 px.
	 */
	public PianoImageView findMissNoteAt(float paramFloat1, float paramFloat2) {
		for (int i = 0; i < this.slidingNotes.size(); i++) {
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.slidingNotes
						.get(i)).getLayoutParams();
				if (localLayoutParams.leftMargin < paramFloat1
						&& paramFloat1 < localLayoutParams.leftMargin
								+ this.laneWidth
						&& localLayoutParams.topMargin > this.hitLineY - 4.0
								* this.unit) {
					return (PianoImageView) this.slidingNotes.get(i);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Three-frame version of createAnimation4 with a 300 ms cycle; the result screen stars use
	 * entry 12.
	 */
	public AnimationDrawable createAnimation3(int i) {
		AnimationDrawable localAnimationDrawable = new AnimationDrawable();
		localAnimationDrawable.setOneShot(false);
		for (int j = 0; j < 3; j++) {
			localAnimationDrawable.addFrame(
					(Drawable) ((ArrayList) MyiApplication.activeNotes.get(i))
							.get(j), 100);
		}
		return localAnimationDrawable;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.app = (MyiApplication) getApplication();
		// When the app is not paused, relaunches the package's launch activity with CLEAR_TOP and
		// resets the app's activity list, then continues building this activity anyway.
		if (!this.app.isPaused()) {
			Intent localIntent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
			MyiApplication localMyiApplication = (MyiApplication) getApplication();
			localMyiApplication.initActivities();
			localMyiApplication.getActivities().add(this);
		}

		// Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys change media volume during
		// play.
		setVolumeControlStream(3);
		// requestWindowFeature must run before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		this.vibrator = (Vibrator) getSystemService("vibrator");
		this.app = (MyiApplication) getApplication();
		this.app.getActivities().add(this);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// 屏幕高
		this.screenHeight = localDisplayMetrics.heightPixels;
		this.blockTop = (int) (0.24444444477558136 * this.screenHeight);
		this.gapSize = (int) (this.screenHeight * 0.03888889029622078);
		int ringSize = (int) (0.25 * this.screenHeight);
		int animOffsetY = (int) (this.screenHeight * 0.25);
		this.unit = 0.06666667014360428 * this.screenHeight;
		this.slideDistance = this.screenHeight * 300 / 1080;
		int starSize = (int) (this.screenHeight * 0.0486111119389534);
		this.halfHeight = this.screenHeight / 2;
		// 屏幕宽
		this.screenWidth = localDisplayMetrics.widthPixels;
		this.centerX = this.screenWidth / 2;
		this.laneWidth = this.screenWidth / 7;
		// Truncation matters here: on a 1080 px screen hitLineY is 612 and hitZoneBottom 684, but
		// missLineY is 1007 because the tiny excess in unit brings 1008 just below a whole number.
		this.hitLineY = (int) (this.halfHeight + this.unit);
		this.hitZoneBottom = (int) (this.hitLineY + this.unit);
		this.lineHeight = this.screenHeight - this.hitZoneBottom;
		this.missLineY = (int) (this.screenHeight - this.unit);
		this.laneHeld = new boolean[21];
		// On a 1080 px screen the progress segments are 13 by 34 px and life icons 48 px.
		this.sparkWidth = this.screenHeight * 13 / 1080;
		this.sparkHeight = this.screenHeight * 34 / 1080;
		this.lifeSize = this.screenHeight * 120 * 2 / 5400;
		for (int i = 0; i < this.laneHeld.length; i++) {
			this.laneHeld[i] = false;
		}
		// All ten slots start at -1.
		this.laneSlots = new int[10];
		for (int i = 0; i < this.laneSlots.length; i++) {
			this.laneSlots[i] = -1;
		}
		this.random = new Random();
		this.spacing = this.levelIndex * 4;
		this.songSpeed = ShowTimeActivity.drawableCount;

		// Root of every view in this activity. Each child is placed with TOP|LEFT gravity and
		// pixel margins, so margins are absolute screen coordinates and moving a note means
		// changing its topMargin.
		this.gameLayer = new FrameLayout(this);
		FrameLayout.LayoutParams gameLyParams = new FrameLayout.LayoutParams(
				-1, -1);
		this.gameLayer.setLayoutParams(gameLyParams);
		this.gameLayer.setBackgroundResource(R.drawable.waterfall_bg);
		setContentView(this.gameLayer);
		this.gameLayer.setClickable(true);
		this.gameLayer.setOnTouchListener(new GameTouchListener(this));

		// title
		this.titleText = new TextView(this);
		this.titleText.setGravity(Gravity.CENTER);
		this.titleText.setTypeface(MyiApplication.fontTypeface);
		this.titleText.setTextColor(-1);
		FrameLayout.LayoutParams titleTexParams = new FrameLayout.LayoutParams(
				-2, -2);
		titleTexParams.gravity = Gravity.TOP | Gravity.LEFT;
		titleTexParams.leftMargin = 5;
		titleTexParams.topMargin = 5;
		this.gameLayer.addView(this.titleText, titleTexParams);

		// life
		this.countText = new TextView(this);
		this.countText.setGravity(Gravity.CENTER);
		this.countText.setTypeface(MyiApplication.fontTypeface);
		this.countText.setTextColor(-1);
		// The life counter sits just right of the heart at the top centre; onCreate later fills it
		// with livesLeft.
		FrameLayout.LayoutParams countTexParams = new FrameLayout.LayoutParams(
				this.screenWidth * 50 / 1080, -2);
		countTexParams.gravity = Gravity.TOP | Gravity.LEFT;
		countTexParams.leftMargin = this.screenWidth / 2 + this.screenWidth * 40
				/ 1080;
		countTexParams.topMargin = 5;
		this.gameLayer.addView(this.countText, countTexParams);

		this.heartView = new PianoImageView(this);
		setBackgroundCompat(this.heartView, MyiApplication.progressBarBackground);
		FrameLayout.LayoutParams heartParams = new FrameLayout.LayoutParams(
				this.screenWidth * 40 / 1080, this.screenWidth * 40 / 1080);
		heartParams.gravity = Gravity.TOP | Gravity.LEFT;
		heartParams.leftMargin = this.screenWidth / 2;
		heartParams.topMargin = 0;
		this.gameLayer.addView(this.heartView, heartParams);

		// 关卡
		this.levelText = new TextView(this);
		// The level text and the song time below it share the rightmost lane column; the progress
		// segments are placed from the level text's left margin.
		this.levelText.setGravity(Gravity.CENTER);
		this.levelText.setTypeface(MyiApplication.fontTypeface);
		this.levelText.setTextColor(-1);
		FrameLayout.LayoutParams levelTextParams = new FrameLayout.LayoutParams(
				this.laneWidth, -2);
		levelTextParams.gravity = Gravity.TOP | Gravity.LEFT;
		levelTextParams.leftMargin = this.screenWidth - this.laneWidth;
		levelTextParams.topMargin = 5;
		this.gameLayer.addView(this.levelText, levelTextParams);

		// song time
		this.timeText = new TextView(this);
		this.timeText.setGravity(Gravity.CENTER);
		this.timeText.setTypeface(MyiApplication.fontTypeface);
		this.timeText.setTextColor(-1);
		FrameLayout.LayoutParams timeTextParams = new FrameLayout.LayoutParams(
				this.laneWidth, -2);
		timeTextParams.gravity = Gravity.TOP | Gravity.LEFT;
		timeTextParams.leftMargin = this.screenWidth - this.laneWidth;
		timeTextParams.topMargin = this.screenHeight * 50 / 1080;
		this.gameLayer.addView(this.timeText, timeTextParams);

		// shadowBar
		PianoImageView shadowView = new PianoImageView(this);
		setBackgroundCompat(shadowView, MyiApplication.alaNote1);
		FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
				this.screenWidth, (int) this.unit);
		shadowParams.gravity = Gravity.TOP | Gravity.LEFT;
		shadowParams.leftMargin = 0;
		shadowParams.topMargin = this.hitLineY;
		this.gameLayer.addView(shadowView, shadowParams);

		this.bottomPanel = new FrameLayout(this);
		// -16777216 is 0xFF000000, opaque black, behind the keys from hitZoneBottom to the bottom
		// edge.
		this.bottomPanel.setBackgroundColor(-16777216);
		FrameLayout.LayoutParams bottomPanelParams = new FrameLayout.LayoutParams(
				this.screenWidth, this.lineHeight);
		bottomPanelParams.gravity = Gravity.TOP | Gravity.LEFT;
		bottomPanelParams.leftMargin = 0;
		bottomPanelParams.topMargin = this.screenHeight - this.lineHeight;
		this.gameLayer.addView(this.bottomPanel, bottomPanelParams);

		// 七个琴键
		for (int j = 0; j < 7; j++) {
			PianoImageView keyView = new PianoImageView(this);
			setBackgroundCompat(keyView, MyiApplication.bottomKey);
			FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(
					this.laneWidth, this.lineHeight);
			blockParams.gravity = Gravity.TOP | Gravity.LEFT;
			blockParams.leftMargin = this.laneWidth * j;
			blockParams.topMargin = this.screenHeight - this.lineHeight;
			this.gameLayer.addView(keyView, blockParams);
			// Keys are added in lane order at x = laneWidth * j, so a key's list index equals its
			// lane.
			this.fallingStars.add(keyView);
		}

		this.progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		// Progress is measured in notes, so GameConfig.lastTick must be set before this activity
		// starts.
		this.progressBar.setMax(GameConfig.lastTick);
		this.progressBar.setProgress(0);
		this.progressBar.setProgressDrawable(MyiApplication.progressBarRed);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				-1, 6);
		progressParams.gravity = Gravity.TOP | Gravity.LEFT;
		progressParams.leftMargin = 0;
		progressParams.topMargin = this.hitLineY - 5;
		// 6 px tall starting 5 px above hitLineY, so it overlaps the top hit line.
		this.gameLayer.addView(this.progressBar, progressParams);

		// hitZone line0
		Bitmap hitZoneLineBmp0 = BitmapFactory.decodeStream(getResources()
				.openRawResource(this.verticalLineIds[0]));
		this.topBarBitmap = rotateScaleBitmap(hitZoneLineBmp0,
				this.screenWidth, 6.0, 0.0F);
		// The decoded source is recycled as soon as the scaled copy exists.
		hitZoneLineBmp0.recycle();

		// hitZone line1
		Bitmap hitZoneLineBmp1 = BitmapFactory.decodeStream(getResources()
				.openRawResource(this.verticalLineIds[1]));
		this.topBarBitmap2 = rotateScaleBitmap(hitZoneLineBmp1,
				this.screenWidth, 6.0, 0.0F);
		hitZoneLineBmp1.recycle();

		// The top line shows the static topBarBitmap, while waveAnimB collects three 500 ms frames
		// for later use.
		this.hitBubbleA = new PianoImageView(this);
		this.waveAnimB = new AnimationDrawable();
		for (int j = 0; j < this.verticalLineIds.length; j++) {
			Bitmap hitZoneLineBmp = BitmapFactory.decodeStream(getResources()
					.openRawResource(this.verticalLineIds[j]));
			Bitmap hitZoneLineAnimBitmap = rotateScaleBitmap(hitZoneLineBmp,
					this.screenWidth, 6.0, 0.0F);
			hitZoneLineBmp.recycle();
			BitmapDrawable hitZoneLineAnimFrame = new BitmapDrawable(
					getResources(), hitZoneLineAnimBitmap);
			this.waveAnimB.addFrame(hitZoneLineAnimFrame, 500);
		}
		this.hitBubbleA.setImageBitmap(this.topBarBitmap);
		FrameLayout.LayoutParams hitZoneLineParams = new FrameLayout.LayoutParams(
				this.screenWidth, 6);
		hitZoneLineParams.gravity = Gravity.TOP | Gravity.LEFT;
		hitZoneLineParams.leftMargin = 0;
		hitZoneLineParams.topMargin = this.hitLineY;
		this.gameLayer.addView(this.hitBubbleA, hitZoneLineParams);

		// block动画
		this.blockDrawables = new ArrayList();
		// Only the first four of the six block images are used, each scaled to laneWidth by unit,
		// 274 by 72 px on a 1920 by 1080 screen.
		for (int k = 0; k < 4; k++) {
			Bitmap blockBmp = BitmapFactory.decodeStream(getResources()
					.openRawResource(this.blockIds1[k]));
			Bitmap blockBitmap = rotateScaleBitmap(blockBmp, this.laneWidth,
					this.unit, 0.0F);
			blockBmp.recycle();
			BitmapDrawable blockFrame = new BitmapDrawable(getResources(),
					blockBitmap);
			this.blockDrawables.add(blockFrame);
		}

		this.hitBubbleB = new PianoImageView(this);
		this.waveAnimA = new AnimationDrawable();
		for (int k = 0; k < this.verticalLineIds.length; k++) {
			Bitmap hitZoneLineBmp = BitmapFactory.decodeStream(getResources()
					.openRawResource(this.verticalLineIds[k]));
			Bitmap hitZoneLineAnimBitmap = rotateScaleBitmap(hitZoneLineBmp,
					this.screenWidth, 6.0, 0.0F);
			hitZoneLineBmp.recycle();
			BitmapDrawable hitZoneLineAnimFrame = new BitmapDrawable(
					getResources(), hitZoneLineAnimBitmap);
			this.waveAnimA.addFrame(hitZoneLineAnimFrame, 500);
		}
		this.hitBubbleB.setImageBitmap(this.topBarBitmap);
		FrameLayout.LayoutParams hitZonLineParams = new FrameLayout.LayoutParams(
				this.screenWidth, 6);
		hitZonLineParams.gravity = Gravity.TOP | Gravity.LEFT;
		hitZonLineParams.leftMargin = 0;
		hitZonLineParams.topMargin = this.hitZoneBottom;
		this.gameLayer.addView(this.hitBubbleB, hitZonLineParams);

		// 四个闪烁的星星
		for (int j = 0; j < 4; j++) {
			// Four stars, each with its own two-frame 100 ms loop, placed at random below x = 3/4
			// of the width and above hitLineY - 50 (562 px on a 1080 px screen); hitLineY must
			// stay above 50 or nextInt throws.
			PianoImageView twinkleView = new PianoImageView(this);
			AnimationDrawable twinkleAnim = new AnimationDrawable();
			for (int frame = 0; frame < this.startIds.length; frame++) {
				Bitmap sourceBmp = BitmapFactory.decodeStream(getResources()
						.openRawResource(this.startIds[frame]));
				Bitmap croppedBmp = cropBitmap(sourceBmp, new Rect(0, 0,
						starSize, starSize), Bitmap.Config.ARGB_4444);
				sourceBmp.recycle();
				twinkleAnim.addFrame(new BitmapDrawable(getResources(),
						croppedBmp), 100);
			}
			twinkleAnim.setOneShot(false);
			setBackgroundCompat(twinkleView, twinkleAnim);
			FrameLayout.LayoutParams twinkleParams = new FrameLayout.LayoutParams(
					-2, -2);
			twinkleParams.gravity = Gravity.TOP | Gravity.LEFT;
			twinkleParams.leftMargin = this.random.nextInt(this.screenWidth / 4 * 3);
			twinkleParams.topMargin = this.random.nextInt(this.hitLineY - 50);
			this.gameLayer.addView(twinkleView, twinkleParams);
			twinkleAnim.start();
		}

		// ring
		this.centerView = new PianoImageView(this);
		this.bitmapList.add(this.cacheBitmap);
		// The three ring views are stacked at the same spot, ringSize square, centred on centerX
		// and a quarter of the height down.
		FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(
				ringSize, ringSize);
		ringParams.gravity = Gravity.TOP | Gravity.LEFT;
		ringParams.leftMargin = this.centerX - ringSize / 2;
		ringParams.topMargin = this.halfHeight / 2;
		this.gameLayer.addView(this.centerView, ringParams);
		this.leftView = new PianoImageView(this);
		FrameLayout.LayoutParams ringShadowParams = new FrameLayout.LayoutParams(
				ringSize, ringSize);
		ringShadowParams.gravity = Gravity.TOP | Gravity.LEFT;
		ringShadowParams.leftMargin = this.centerX - ringSize / 2;
		ringShadowParams.topMargin = this.halfHeight / 2;
		this.gameLayer.addView(this.leftView, ringShadowParams);
		this.rightView = new PianoImageView(this);
		FrameLayout.LayoutParams ringGlowParams = new FrameLayout.LayoutParams(
				ringSize, ringSize);
		ringGlowParams.gravity = Gravity.TOP | Gravity.LEFT;
		ringGlowParams.leftMargin = this.centerX - ringSize / 2;
		ringGlowParams.topMargin = this.halfHeight / 2;
		this.gameLayer.addView(this.rightView, ringShadowParams);

		this.startView = new PianoImageView(this);
		FrameLayout.LayoutParams startParams = new FrameLayout.LayoutParams(
				-2, -2);
		startParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Parked 500 px above the top edge, off screen.
		startParams.leftMargin = this.screenWidth / 4 * 3;
		startParams.topMargin = -500;
		this.gameLayer.addView(this.startView, startParams);

		// Scale grows from zero about the centre in 200 ms while alpha fades over 400 ms;
		// fill-after keeps the faded last frame.
		Animation popScale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1,
				0.5F, 1, 0.5F);
		popScale.setDuration(200L);
		Animation popAlpha = new AlphaAnimation(1.0F, 0.0F);
		popAlpha.setDuration(400L);
		this.fadeSet = new AnimationSet(true);
		this.fadeSet.addAnimation(popScale);
		this.fadeSet.addAnimation(popAlpha);
		this.fadeSet.setFillEnabled(true);
		this.fadeSet.setFillAfter(true);

		// Moves left and up by slideDistance, grows from 0.1, rotates to -45 degrees about the
		// view's top-left corner, and fades over 400 ms.
		Animation leftTranslate = new TranslateAnimation(0.0F,
				-this.slideDistance, 0.0F, -this.slideDistance);
		leftTranslate.setDuration(200L);
		Animation leftScale = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1,
				0.5F, 1, 0.5F);
		leftScale.setDuration(200L);
		Animation leftRotate = new RotateAnimation(0.0F, -45.0F);
		leftRotate.setDuration(200L);
		Animation leftAlpha = new AlphaAnimation(1.0F, 0.0F);
		leftAlpha.setDuration(400L);
		this.leftFlySet = new AnimationSet(true);
		this.leftFlySet.setInterpolator(new LinearInterpolator());
		this.leftFlySet.setFillEnabled(true);
		this.leftFlySet.setFillAfter(true);
		this.leftFlySet.addAnimation(leftTranslate);
		this.leftFlySet.addAnimation(leftScale);
		this.leftFlySet.addAnimation(leftRotate);
		this.leftFlySet.addAnimation(leftAlpha);

		// Mirror of leftFlySet: right and up, rotating to 45 degrees.
		Animation rightTranslate = new TranslateAnimation(0.0F,
				this.slideDistance, 0.0F, -this.slideDistance);
		rightTranslate.setDuration(200L);
		Animation rightScale = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1,
				0.5F, 1, 0.5F);
		rightScale.setDuration(200L);
		Animation rightRotate = new RotateAnimation(0.0F, 45.0F);
		rightRotate.setDuration(200L);
		Animation rightAlpha = new AlphaAnimation(1.0F, 0.0F);
		rightAlpha.setDuration(400L);
		this.rightFlySet = new AnimationSet(true);
		this.rightFlySet.setInterpolator(new LinearInterpolator());
		this.rightFlySet.setFillEnabled(true);
		this.rightFlySet.setFillAfter(true);
		this.rightFlySet.addAnimation(rightTranslate);
		this.rightFlySet.addAnimation(rightScale);
		this.rightFlySet.addAnimation(rightRotate);
		this.rightFlySet.addAnimation(rightAlpha);

		// Rises 50 px while shrinking to 0.11 by 0.1 about the centre and fading over 400 ms.
		Animation shrinkTranslate = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-50.0F);
		shrinkTranslate.setDuration(200L);
		Animation shrinkScale = new ScaleAnimation(1.0F, 0.11F, 1.0F, 0.1F, 1,
				0.5F, 1, 0.5F);
		shrinkScale.setDuration(200L);
		Animation shrinkAlpha = new AlphaAnimation(1.0F, 0.0F);
		shrinkAlpha.setDuration(400L);
		this.sinkSet = new AnimationSet(true);
		this.sinkSet.setInterpolator(new LinearInterpolator());
		this.sinkSet.setFillEnabled(true);
		this.sinkSet.setFillAfter(true);
		this.sinkSet.addAnimation(shrinkTranslate);
		this.sinkSet.addAnimation(shrinkScale);
		this.sinkSet.addAnimation(shrinkAlpha);

		// Stretches ten times wider about the centre while fading, both over fadeDuration (300
		// ms).
		Animation stretchAlpha = new AlphaAnimation(1.0F, 0.0F);
		stretchAlpha.setDuration(this.fadeDuration);
		Animation stretchScale = new ScaleAnimation(1.0F, 10.0F, 1.0F, 1.0F, 1,
				0.5F, 1, 0.5F);
		stretchScale.setDuration(this.fadeDuration);
		this.stretchFadeSet = new AnimationSet(true);
		this.stretchFadeSet.setInterpolator(new LinearInterpolator());
		this.stretchFadeSet.setFillEnabled(true);
		this.stretchFadeSet.setFillAfter(true);
		this.stretchFadeSet.addAnimation(stretchAlpha);
		this.stretchFadeSet.addAnimation(stretchScale);

		// All handlers exist before onResume, which is the first place any of them can be reached
		// through gameLoop.
		this.frameAnimationHandler = new FrameAnimationHandler(this);
		this.scoreAnimHandler = new ScoreAnimHandler(this);
		this.queueHandler = new QueueHandler(this);
		this.hitHandler = new ItemLayoutHandler(this);
		this.visibilityHandler = new VisibilityHandler2(this);
		this.viewShowHandler = new ViewShowHandler(this);
		this.flashHandler = new RemoveViewHandler2(this);
		this.removeHandler = new ViewRemoveHandler(this);
		this.effectHandler = new EffectHandler(this);
		this.pauseHandler = new ItemExpiryHandler(this);
		this.timerHandler = new LayoutRefreshHandler(this);
		this.endHandler = new ActionDispatchHandler(this);

		// Defaults: note_space_time 500, _id 0, bpm 0; a bpm below 20 therefore starts with 0
		// lives.
		Intent intent = getIntent();
		this.songName = intent.getStringExtra("name");
		this.noteSpaceTime = intent.getIntExtra("note_space_time", 500);
		this.songId = intent.getIntExtra("_id", 0);
		this.bpm = intent.getIntExtra("bpm", 0);
		this.livesLeft = this.bpm / 20;
		this.countText.setText(String.valueOf(this.livesLeft));
		// A song with no stored score sets maxSpeed to 10, otherwise 5, which doubles the gold per
		// point on a first clear.
		this.bestScore = intent.getIntExtra("score", 0);
		if (this.bestScore == 0) {
			MyiApplication.maxSpeed = 10;
		} else {
			MyiApplication.maxSpeed = 5;
		}
		this.locked = intent.getBooleanExtra("lock", false);
		this.isEnd = intent.getBooleanExtra("is_end", false);
		// The Intent default of 0 for switch_last means checkSongEnd never ends the run.
		this.switchLast = intent.getIntExtra("switch_last", 0);
		this.noteFront = intent.getIntExtra("note_front", 0);
		this.spacing = this.levelIndex * 4;
		// The sequence_speed extra is read and discarded; songTitle and tableName must be Strings
		// or the cast throws.
		try {
			Bundle extras = getIntent().getExtras();
			Serializable backMelody = extras.getSerializable("serial_back_melody");
			Serializable melody = extras.getSerializable("serial_melody");
			extras.getSerializable("sequence_speed");
			this.songTitle = (String) extras.getSerializable("name");
			this.tableName = (String) extras.getSerializable("table");
			this.titleText.setText(this.songTitle);
			if (melody != null && backMelody != null) {
				this.noteGroups = (HashMap) melody;
				this.noteCount = this.noteGroups.size();
				this.progressStep = 0;
				// Integer division, so a lastTick of 360 gives 20.
				this.progressStep = GameConfig.lastTick / 18;
				for (int i = 0; i < 20; i++) {
					PianoImageView progressView = new PianoImageView(this);
					if (GameConfig.hideProgress) {
						progressView.setVisibility(View.GONE);
					}
					setBackgroundCompat(progressView,
							(Drawable) MyiApplication.recordedNotes.get(i));
					FrameLayout.LayoutParams progressViewParams = new FrameLayout.LayoutParams(
							this.sparkWidth, this.sparkHeight);
					progressViewParams.gravity = Gravity.TOP | Gravity.LEFT;
					// Twenty segments sit directly left of the level text: on a 1920 px screen
					// with sparkWidth 13 the first starts at 1646 - 260 = 1386 and the last at
					// 1633. MyiApplication.recordedNotes must hold at least 20 drawables.
					progressViewParams.leftMargin = ((FrameLayout.LayoutParams) this.levelText
							.getLayoutParams()).leftMargin
							- (20 - i)
							* this.sparkWidth;
					progressViewParams.topMargin = 0;
					this.gameLayer.addView(progressView, progressViewParams);
					this.progressViews.add(progressView);
				}
				// When either melody map is missing, resetState is skipped and the activity
				// finishes.
				this.backMelodyMap = (HashMap) backMelody;
				resetState();
				return;
			}
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("abc", "onDestroy");
		// Clears pending work and quits the looper, which ends the game handler thread.
		if (this.gameHandler != null) {
			this.gameHandler.removeCallbacksAndMessages(null);
			this.gameHandler.getLooper().quit();
		}
		// The note looper thread ends once its loop flag is down and its looper quits.
		this.spawning = false;
		if (this.noteHandler != null) {
			this.noteHandler.getLooper().quit();
		}
		// Removes every view, including the result and effect views still animating.
		this.gameLayer.removeAllViews();
		// Only a hint to the runtime to collect garbage.
		System.gc();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Once a result screen is up, the pause dialog can no longer be opened.
		if (this.resultShown) {
			return false;
		}
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			synchronized (activeBubbles) {
				for (PianoImageView localDrawable : (List<PianoImageView>) activeBubbles) {
				}
			}

			// Only a running game opens the dialog; running is cleared first, and the dialog
			// cannot be dismissed by back or an outside touch, only by its resume and exit
			// buttons.
			if (this.running) {
				this.running = false;
				final Dialog localDialog = new Dialog(this,
						R.style.CustomDialogStyle);
				Window localWindow = localDialog.getWindow();
				localWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
				localDialog.setCancelable(false); // 取消回退键
				localWindow.setContentView(R.layout.alter_diaglo_pause);
				localDialog.setCanceledOnTouchOutside(false);
				LayoutInflater localObject = LayoutInflater.from(this);

				((LayoutInflater) localObject).inflate(
						R.layout.alter_diaglo_pause, null);
				ImageButton localImageButton1 = (ImageButton) localWindow
						.findViewById(R.id.pause);

				localImageButton1
						.setOnClickListener(new ResumeClickListener(this, localDialog));
				ImageButton localImageButton2 = (ImageButton) localWindow
						.findViewById(R.id.exit);
				localImageButton2
						.setOnClickListener(new ExitClickListener(this, localDialog));
				localDialog.show();
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remembers whether play was running, then stops it.
		this.runningBeforePause = this.running;
		this.running = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null sessionMap means the sounds playNote and playSound look up are not loaded, so the
		// launch activity is started again.
		if (MyiApplication.sessionMap == null) {
			Intent localIntent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
			MyiApplication localMyiApplication = (MyiApplication) getApplication();
			localMyiApplication.initActivities();
			localMyiApplication.getActivities().add(this);
		}

		// The first resume starts the note looper thread and a handler thread and posts gameLoop
		// after 2000 ms. Later resumes only restore running; a game paused through the back dialog
		// has running false at onPause, so it stays paused.
		if (this.gameHandler == null) {
			new LooperThread(this).start();
			HandlerThread localHandlerThread = new HandlerThread(
					"gameHandlerThread");
			localHandlerThread.start();
			this.gameHandler = new Handler(localHandlerThread.getLooper());
			this.gameHandler.postDelayed(this.gameLoop, 2000L);
		} else if (this.runningBeforePause) {
			this.running = true;
		}
		// Cleared so an old value cannot restart play on a later resume.
		this.runningBeforePause = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only logs.
		Log.d("abc", "onStop");
	}
}
