/*
 * Runs the bubble-grid game for one song passed in the launching intent. onCreate lays out 17
 * fixed slots, the score and level labels and a progress bar, and reads the melody maps and the
 * best score. The first onResume starts a handler thread that runs gameLoop after 2 s. On that
 * thread, tickNotes plays queued batches and drifts the bubbles in activeNotes and fallingNotes.
 * The main thread's touch listener and handlers hit-test and redraw the bubbles. Once the song has
 * passed its last tick and the grid is empty, finishHandler is messaged. showCongratulations and
 * showGameOver store a higher score and build the result screen.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Scale mode (main-menu mode 0): the melody appears as bubbles on a grid of 17 slots, tapped or
 * swiped, while the back melody plays by itself.
 */
@SuppressLint("NewApi")
public class ScaleActivity extends Activity {
	/**
	 * These counters are static, so any class that reads them shares them, and they outlive a
	 * single instance of this activity. tickNotes compares songTime with GameConfig.lastTick to
	 * tell when the song is over.
	 */
	public static int songTime = 0, hitCount = 0, missCount = 0, comboCount = 0;
	private int screenWidth, screenHeight;
	FrameLayout gameLayer;
	ProgressBar progressBar;
	TextView levelView, scoreView;
	Animation slideDownAnim;
	PianoImageView sparkView1;
	Bitmap coverBitmap;
	/**
	 * lanePositions holds the 17 slot views in slot order, so slot s is at index s - 1.
	 * lanePositionMap maps each slot number to its {left, top} position in pixels.
	 */
	List<PianoImageView> lanePositions = new ArrayList<>();
	HashMap<Integer, int[]> lanePositionMap = new HashMap<>();
	ArrayList<View> gameViews = new ArrayList<>();
	List<View> comboNotes = new ArrayList<>();
	List<PianoImageView> spawnQueue = new ArrayList<>();
	List<PianoImageView> tapTimes = new ArrayList<>();
	List<Bitmap> bitmapList = new ArrayList<>();
	Vibrator vibrator;
	MyiApplication app;
	Random random = new Random();
	int laneWidth, halfCell, judgeLineEnd, lifeIconStartX, lifeIconSpacing, lifeIconTopY;
	float stepSize;
	/**
	 * The loop thread and the main thread both use these lists, hence the synchronized wrappers.
	 * Any iteration must also hold the list's own lock, as tickNotes and findNoteAt do.
	 */
	List<PianoImageView> activeNotes = Collections.synchronizedList(new ArrayList<PianoImageView>());
	List<PianoImageView> fallingNotes = Collections.synchronizedList(new ArrayList<PianoImageView>());
	/**
	 * Batches waiting for tickNotes, which passes each note's key and volume to updateLane and
	 * then empties the list.
	 */
	List<NoteBatch> missedNotes = Collections.synchronizedList(new ArrayList<NoteBatch>());
	List<PianoImageView> pendingNotes = Collections.synchronizedList(new ArrayList<PianoImageView>());
	HashMap<Integer, PianoImageView> spriteCache = new HashMap<>();
	HashMap<Integer, ArrayList<int[]>> noteMap, backMelodyMap;
	Handler gameHandler, exitHandler, idleHandler, noteFallHandler, finishHandler;
	private Handler refreshHandler, sweepHandler, resultHandler, infoHandler;
	Runnable gameLoop;
	/**
	 * This value is both the slide-out animation length and the delay before the bubble's view is
	 * removed, so the two end together.
	 */
	long noteDuration = 400L;
	long startNanos, elapsedSinceStart, lastHitTime, lastPauseTime, totalPauseTime, lastSpawnTime, lastTickTime;
	long nextNoteTime = Long.MAX_VALUE;
	/**
	 * onDestroy lowers running. canInput gates both the Back pause dialog and the end-of-song
	 * check, and each clears it, so neither can fire twice.
	 */
	boolean running = true, canInput = true, finished, gameOver, levelUp, newRecord;
	int score, offsetY, tickIndex, comboIndex, tapCount, frameCounter, noteScoreStep, totalNotesInSong;
	int stageIndex, lastFrameTime, leadTicks, songLength, lastSwitch, bpm, songId, grade;
	private int bestScore;
	private String songName, tableName;

	/**
	 * Sends a volume to the player registered under key in MyiApplication.sessionMap. Any
	 * exception, such as a missing player for that key, is printed and swallowed, so one bad note
	 * does not break the tick.
	 */
	void updateLane(int key, float volume) {
		try {
			((ProgressListener) MyiApplication.sessionMap.get(key)).applyScale(volume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike updateLane, this lets exceptions through: a null step fails on unboxing, and a key
	 * with no player fails on the call.
	 */
	int scoreHit(int key, Integer step, float volume) {
		return ((ProgressListener) MyiApplication.sessionMap.get(key)).adjustStep(step.intValue(), volume);
	}

	// Seven lanes across the song's own pitch range, which the parser measures for this mode.
	int getNoteGroup(int midiKey) {
		// With lowestNote 48 and highestNote 83 the span is 36, so key 60 gives 12 * 7 / 36 = 2.
		// Integer division rounds down, so keys inside the range map to groups 0 to 6.
		return (midiKey - GameConfig.lowestNote) * 7 / (GameConfig.highestNote - GameConfig.lowestNote + 1);
	}

	/**
	 * Builds a looping four-frame animation at 100 ms per frame from entry index of
	 * MyiApplication.finishedNotes. That entry must hold at least four Drawables.
	 */
	AnimationDrawable createSparkAnimation(int index) {
		AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		for (int i = 0; i < 4; i++) {
			animation.addFrame((Drawable) ((List) MyiApplication.finishedNotes.get(index)).get(i), 100);
		}
		return animation;
	}

	/**
	 * View.setBackground only exists from API 16, so older releases fall back to
	 * setBackgroundDrawable.
	 */
	public void setBackgroundCompat(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	/**
	 * Returns the first note, in list order, whose laid-out rectangle strictly contains (x, y), or
	 * null if none does; a point on an edge misses. Holding the list lock stops tickNotes, which
	 * locks the same list, from moving bubbles during the scan.
	 */
	private static PianoImageView findNoteAt(List<PianoImageView> notes, float x, float y) {
		synchronized (notes) {
			for (PianoImageView note : notes) {
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
				if (p.leftMargin < x && x < p.leftMargin + p.width && p.topMargin < y && y < p.topMargin + p.height) {
					return note;
				}
			}
		}
		return null;
	}

	PianoImageView findActiveNote(float x, float y) {
		return findNoteAt(activeNotes, x, y);
	}

	PianoImageView findFallingNote(float x, float y) {
		return findNoteAt(fallingNotes, x, y);
	}

	// direction 0 slides right, 1 left; the view goes once the slide has played.
	void slideAndRemove(PianoImageView bubble, int direction) {
		TranslateAnimation slide = new TranslateAnimation(0.0f, direction == 0 ? 2500F : -2500F, 0.0f, 0.0f);
		slide.setDuration(noteDuration);
		bubble.startAnimation(slide);
		// The bubble leaves fallingNotes at once, so tickNotes stops moving it and findFallingNote
		// can no longer hit it while it slides.
		fallingNotes.remove(bubble);
		// noteFallHandler receives the bubble as message 0 when the slide ends, noteDuration
		// later.
		noteFallHandler.sendMessageDelayed(noteFallHandler.obtainMessage(0, bubble), noteDuration);
	}

	/**
	 * Runs on the loop thread every 116 ms: plays the queued melody batches, moves every bubble
	 * down a third of a step (its age in offsetY), has the main thread redraw and sweep them, and
	 * ends the level once the song is over and the grid is empty.
	 */
	void tickNotes() {
		// The lock is held over the whole drain, so a batch added meanwhile waits; it is neither
		// lost by clear() nor played twice.
		synchronized (missedNotes) {
			for (NoteBatch batch : missedNotes) {
				for (Object note : batch.notes) {
					// Volume is stored as an integer percentage, so a stored 80 becomes 0.8.
					updateLane(((int[]) note)[0], ((int[]) note)[1] / 100f);
				}
			}
			missedNotes.clear();
		}
		// Both lists get the same treatment, each under its own lock.
		for (List<PianoImageView> notes : new List[]{activeNotes, fallingNotes}) {
			synchronized (notes) {
				for (PianoImageView note : notes) {
					// the main thread lists a new bubble just before it lays it out
					if (note.getLayoutParams() == null)
						continue;
					// offsetY counts the ticks since the bubble appeared. On a 1080 px screen
					// stepSize is 72, so the bubble falls 24 px a tick and one full step every
					// three ticks.
					note.offsetY++;
					((FrameLayout.LayoutParams) note.getLayoutParams()).topMargin += (int) (stepSize / 3);
				}
			}
		}
		// The redraw and the sweep are left to refreshHandler and sweepHandler rather than done
		// here on the loop thread.
		refreshHandler.sendEmptyMessage(0);
		sweepHandler.sendEmptyMessage(0);
		// This is checked every tick but fires only once: clearing canInput also blocks the Back
		// dialog, and finishHandler gets message 1 after 1.5 s.
		if (songTime > GameConfig.lastTick && canInput && activeNotes.size() + fallingNotes.size() == 0) {
			canInput = false;
			finishHandler.sendEmptyMessageDelayed(1, 1500);
		}
	}

	/**
	 * A table name cannot be bound as a ? parameter, so it is wrapped in double quotes with each
	 * inner quote doubled. For example, a"b becomes "a""b", which stays one identifier.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Opens the songs database and returns it still open for the caller to query and close. The
	 * songId row is updated only when the score beats bestScore, MyiApplication.hapticOn is set
	 * and a table name came with the intent. newRecord then tells showCongratulations to schedule
	 * the record badge.
	 */
	private SQLiteDatabase saveBestScore() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		if (score > bestScore && MyiApplication.hapticOn && tableName != null) {
			newRecord = true;
			bestScore = score;
			db.execSQL("update " + quoteIdentifier(tableName) + " set score=?, gread=? where _id=?", new Object[]{score, grade, songId});
		}
		return db;
	}

	private PianoImageView addResultView(int resId, int width, int height, int left, int top) {
		PianoImageView view = new PianoImageView(this);
		view.setBackgroundResource(resId);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = left;
		params.topMargin = top;
		gameLayer.addView(view, params);
		gameViews.add(view);
		return view;
	}

	// Five life icons, empty past the lives left; LifeLossClickListener2 shows and spends them.
	private void addLifeIcons(int top) {
		// Icon size and spacing scale with screen height: 1080 px gives 1080 * 240 / 5400 = 48 px.
		// The start X of width / 2 - 2.5 icons centres the row of five, spanning 840 to 1080 on a
		// 1920 px screen.
		lifeIconSpacing = screenHeight * 120 * 2 / 5400;
		lifeIconStartX = (int) (screenWidth / 2 - 2.5 * lifeIconSpacing);
		lifeIconTopY = top;
		// The new icons replace whatever an earlier result screen left in chordEvents, and they
		// start hidden.
		MyiApplication.chordEvents.clear();
		for (int i = 0; i < 5; i++) {
			ImageView life = new ImageView(this);
			// With blockWidth 3, icons 0 to 2 are full and 3 to 4 empty; with 5 or more, all five
			// are full.
			life.setBackgroundResource(MyiApplication.blockWidth < 5 && i >= MyiApplication.blockWidth ? R.drawable.life_null : R.drawable.life);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lifeIconSpacing, lifeIconSpacing);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = lifeIconStartX + lifeIconSpacing * i;
			params.topMargin = top;
			gameLayer.addView(life, params);
			life.setVisibility(View.GONE);
			MyiApplication.chordEvents.add(life);
		}
	}

	final void showCongratulations() {
		// The grade runs 0 to 5, by integer division before rounding: a score of 30 out of 40
		// gives 150 / 40 = 3. totalNotesInSong must be non-zero.
		grade = Math.min(5, Math.round(score * 5 / totalNotesInSong));
		SQLiteDatabase db = saveBestScore();
		// Row 0 of table hh keeps the coin total in column gg, passed through MyiApplication.crypt
		// with argument 3 for both reading and writing. A value that is not a number makes
		// Integer.valueOf throw.
		Cursor cursor = db.rawQuery("select * from hh where _id=?", new String[]{"0"});
		cursor.moveToFirst();
		int surplus = Integer.valueOf(MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gg")), 3));
		cursor.close();
		// Coins for this round: the whole score is worth maxSpeed coins (10 on a first play, 5 after).
		int coins = score * MyiApplication.maxSpeed / totalNotesInSong;
		// For example, a score of 30 out of 40 on a first play pays 30 * 10 / 40 = 7 coins. The
		// new total goes both to the database and to text file 4.
		db.execSQL("update hh set gg=? where _id=0", new Object[]{MyiApplication.crypt(String.valueOf(surplus + coins), 3)});
		MyiApplication.saveTextFile(String.valueOf(surplus + coins), 4);
		db.close();
		// Setting gameOver stops Back from opening the pause dialog over the result screen.
		gameOver = true;
		resultHandler.sendEmptyMessage(2);

		// Every result view is added through addResultView, so gameViews also tracks it.
		addResultView(R.drawable.congratulation, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
		addResultView(R.drawable.congratulation_title, screenWidth / 2, screenHeight / 10, screenWidth / 4, 0);
		addResultView(R.drawable.congr_bg, screenWidth * 3 / 4, screenHeight / 10 * 8, screenWidth / 8, screenHeight / 10);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setText(songName);
		title.setBackgroundResource(R.drawable.congr_itembg);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(screenWidth / 3, screenHeight / 10);
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleParams.leftMargin = screenWidth / 3;
		titleParams.topMargin = screenHeight / 10 * 2;
		gameLayer.addView(title, titleParams);
		gameViews.add(title);

		// Score digits come from bitmapTiles 0 to 9 and are centred. On a 1920 px screen a score
		// of 120 starts at 960 - 3 * 64 = 768, with digits 96 px wide placed 128 px apart.
		String digits = String.valueOf(score);
		for (int i = 0; i < digits.length(); i++) {
			PianoImageView digit = addResultView(0, screenWidth / 20, screenWidth / 20 * 3 / 2,
					screenWidth / 2 - digits.length() * screenWidth / 30 + screenWidth / 15 * i, screenHeight / 10 * 3 + 30 * screenHeight / 720);
			digit.setImageBitmap(GameConfig.bitmapTiles.get(digits.charAt(i) - '0').bitmap);
		}
		// The badge stays hidden until infoHandler shows it, which is only scheduled when
		// newRecord is set.
		PianoImageView bestView = addResultView(R.drawable.hightest_score1, screenWidth / 6, screenHeight / 10, screenWidth / 2 + screenWidth / 20 * 3, screenHeight / 10 * 3);
		bestView.setVisibility(View.GONE);

		TextView coinView = new TextView(this);
		coinView.setTextColor(Color.WHITE);
		coinView.setGravity(Gravity.CENTER_VERTICAL);
		coinView.setText(String.valueOf(coins));
		coinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold, 0, 0, 0);
		coinView.setVisibility(View.GONE);
		FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(screenWidth / 3, screenHeight / 10);
		coinParams.gravity = Gravity.LEFT | Gravity.TOP;
		coinParams.leftMargin = screenWidth / 2 - screenWidth / 15;
		coinParams.topMargin = screenHeight / 10 * 5;
		gameLayer.addView(coinView, coinParams);
		gameViews.add(coinView);

		// One star per grade point, 450 ms apart; the record and coin rows follow the five slots.
		for (int i = 0; i < grade; i++) {
			// Each star gets its own AnimationDrawable built from entry 12 of
			// MyiApplication.activeNotes, so the stars can be revealed one at a time.
			PianoImageView star = addResultView(0, screenHeight / 10, screenHeight / 10, screenWidth / 4 + screenWidth / 10 * i + screenHeight / 20, screenHeight / 10 * 6);
			AnimationDrawable shine = new AnimationDrawable();
			for (Object frame : (List) MyiApplication.activeNotes.get(12)) {
				shine.addFrame((Drawable) frame, 100);
			}
			setBackgroundCompat(star, shine);
			star.setVisibility(View.GONE);
			// Star i goes to resultHandler as message 0 after i * 450 ms, so grade 3 reveals stars
			// at 0, 450 and 900 ms.
			resultHandler.sendMessageDelayed(resultHandler.obtainMessage(0, star), i * 450);
		}
		if (newRecord) {
			infoHandler.sendMessageDelayed(infoHandler.obtainMessage(0, bestView), 5 * 450);
		}
		infoHandler.sendMessageDelayed(infoHandler.obtainMessage(1, coinView), 5 * 450);

		addResultView(R.drawable.congr_selectsong, screenWidth / 6, screenHeight / 10, screenWidth / 4, screenHeight / 10 * 7)
				.setOnClickListener(new ResetClickListener3(this));
		addResultView(R.drawable.congr_tryagain, screenWidth / 6, screenHeight / 10, screenWidth * 3 / 4 - screenWidth / 6, screenHeight / 10 * 7)
				.setOnClickListener(new LifeLossClickListener2(this));
		// Here the life icons sit just under the title row; on the game-over screen they sit at
		// three tenths of the height.
		addLifeIcons(screenHeight / 10);
	}

	final void showGameOver() {
		// The database is only needed for the best-score update, so it is closed at once.
		saveBestScore().close();
		resultHandler.sendEmptyMessage(3);
		gameOver = true;
		addResultView(R.drawable.gameoverbg, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
		addResultView(R.drawable.gameover_text, screenWidth / 2, screenHeight / 10, screenWidth / 4, screenHeight / 10 * 2);
		addLifeIcons(screenHeight / 10 * 3);
		addResultView(R.drawable.gameover_tryagain, screenWidth / 6, screenHeight / 10, screenWidth / 4 + screenWidth / 3, screenHeight - screenHeight / 10 * 3)
				.setOnClickListener(new LifeLossClickListener2(this));
		addResultView(R.drawable.gameover_selectsong, screenWidth / 6, screenHeight / 10, screenWidth / 4, screenHeight - screenHeight / 10 * 3)
				.setOnClickListener(new ResetClickListener3(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyiApplication) getApplication();
		// A launch from a fresh process restarts the app's launch activity.
		if (!app.isPaused()) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			app.initActivities();
		}
		// The activity registers itself even after restarting the launch activity, since onCreate
		// carries on in both cases.
		app.getActivities().add(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// speedLevel serves as the side length in pixels of each slot and bubble.
		int size = MyiApplication.speedLevel;
		// One step is a fifteenth of the screen height, 72 px at 1080; tickNotes moves a bubble a
		// third of a step per tick.
		stepSize = (float) (0.06666667014360428 * screenHeight);
		halfCell = size / 2;
		// Bubbles drift down from their slot and are missed once their bottom reaches the screen's.
		judgeLineEnd = screenHeight - size;

		gameLayer = new FrameLayout(this);
		gameLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		gameLayer.setBackgroundResource(R.drawable.waterfall_bg);
		setContentView(gameLayer);
		gameLayer.setClickable(true);
		// All touches reach BubbleTouchListener through this full-screen layer.
		gameLayer.setOnTouchListener(new BubbleTouchListener(this));

		// Slots 1-9 make the upper row, 10-17 the lower one, set half a step to the right, so
		// slot s + 9 sits below, between slots s and s + 1.
		laneWidth = (screenWidth - size) / 8;
		// With a 1920 px screen and a size of 160, laneWidth is 220. Slot 1 sits at x 0 and slot 9
		// at 1760, ending on the right edge; slot 10 sits at 110, one size lower.
		for (int slot = 1; slot <= 17; slot++) {
			int[] position = slot <= 9
					? new int[]{laneWidth * (slot - 1), screenHeight / 10}
					: new int[]{laneWidth * (slot - 10) + laneWidth / 2, screenHeight / 10 + size};
			lanePositionMap.put(slot, position);
			PianoImageView slotView = new PianoImageView(this);
			setBackgroundCompat(slotView, MyiApplication.hitNoteDrawable);
			FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams(size, size);
			slotParams.gravity = Gravity.LEFT | Gravity.TOP;
			slotParams.leftMargin = position[0];
			slotParams.topMargin = position[1];
			gameLayer.addView(slotView, slotParams);
			lanePositions.add(slotView);
		}

		TextView titleView = new TextView(this);
		titleView.setTypeface(MyiApplication.fontTypeface);
		titleView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleParams.leftMargin = 5;
		titleParams.topMargin = 5;
		gameLayer.addView(titleView, titleParams);

		scoreView = new TextView(this);
		scoreView.setTypeface(MyiApplication.fontTypeface);
		scoreView.setTextColor(Color.WHITE);
		scoreView.setGravity(Gravity.CENTER);
		scoreView.setText("0");
		FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(screenWidth / 7, FrameLayout.LayoutParams.WRAP_CONTENT);
		scoreParams.gravity = Gravity.LEFT | Gravity.TOP;
		scoreParams.leftMargin = screenWidth - screenWidth / 7;
		scoreParams.topMargin = 5;
		gameLayer.addView(scoreView, scoreParams);

		levelView = new TextView(this);
		levelView.setTypeface(MyiApplication.fontTypeface);
		levelView.setTextColor(Color.WHITE);
		levelView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams levelParams = new FrameLayout.LayoutParams(screenWidth / 7, FrameLayout.LayoutParams.WRAP_CONTENT);
		levelParams.gravity = Gravity.LEFT | Gravity.TOP;
		levelParams.leftMargin = screenWidth - screenWidth / 7;
		levelParams.topMargin = screenHeight * 50 / 1080;
		gameLayer.addView(levelView, levelParams);

		sparkView1 = new PianoImageView(this);
		gameLayer.addView(sparkView1);

		// "+n" drops 50 px and fades out.
		AnimationSet drop = new AnimationSet(true);
		drop.addAnimation(new TranslateAnimation(0.0f, 0.0f, 0.0f, 50.0f));
		drop.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		drop.setDuration(400);
		drop.setFillAfter(true);
		slideDownAnim = drop;

		// The handlers are built here, before the loop starts in onResume, so tickNotes finds them
		// set even when onCreate finishes early below.
		exitHandler = new BubbleSpawnHandler(this);
		noteFallHandler = new RemoveTileHandler(this);
		finishHandler = new CommandHandler(this);
		refreshHandler = new ProgressRefreshHandler(this);
		sweepHandler = new TileAnimationHandler(this);
		resultHandler = new VisibilityHandler3(this);
		infoHandler = new ViewShowHandler3(this);
		gameLoop = new GameLoopRunnable3(this);

		Intent intent = getIntent();
		songName = intent.getStringExtra("name");
		titleView.setText(songName);
		songId = intent.getIntExtra("_id", 0);
		tableName = intent.getStringExtra("table");
		bestScore = intent.getIntExtra("score", 0);
		// A song with no record pays 10 coins for a full score, a replay 5.
		MyiApplication.maxSpeed = bestScore == 0 ? 10 : 5;
		bpm = intent.getIntExtra("bpm", 0);
		// For example, 120 bpm gives 6.
		noteScoreStep = bpm / 20;
		lastSwitch = intent.getIntExtra("switch_last", 0);
		noteMap = (HashMap<Integer, ArrayList<int[]>>) intent.getSerializableExtra("serial_melody");
		backMelodyMap = (HashMap<Integer, ArrayList<int[]>>) intent.getSerializableExtra("serial_back_melody");
		// Without both maps, the activity closes before the progress bar and start time are set.
		if (noteMap == null || backMelodyMap == null) {
			finish();
			return;
		}
		// A gap of more than a beat to the next note makes a slide (or held) bubble.
		GameConfig.slideGap = GameConfig.resolution;

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Progress is measured in ticks up to GameConfig.lastTick, the same end tick that
		// tickNotes checks.
		progressBar.setMax(GameConfig.lastTick);
		progressBar.setProgressDrawable(MyiApplication.progressBarRed);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
		progressParams.gravity = Gravity.LEFT | Gravity.TOP;
		progressParams.topMargin = screenHeight / 10 - 8;
		gameLayer.addView(progressBar, progressParams);
		// This is the reference time for elapsed-time counting; the loop itself only starts after
		// onResume.
		startNanos = System.nanoTime();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the song and opens the pause dialog.
		if (!gameOver && keyCode == KeyEvent.KEYCODE_BACK && canInput) {
			// Clearing canInput keeps a second Back press from stacking another dialog. Both
			// buttons are given the dialog so they can dismiss it.
			canInput = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			window.setContentView(R.layout.alter_diaglo_pause);
			((ImageButton) window.findViewById(R.id.pause)).setOnClickListener(new ResumeClickListener2(this, dialog));
			((ImageButton) window.findViewById(R.id.exit)).setOnClickListener(new ExitClickListener3(this, dialog));
			dialog.show();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the sound players the app restarts from its launch activity.
		if (MyiApplication.sessionMap == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// The loop and its threads start once, 2 s after the first resume.
		if (gameHandler == null) {
			new LooperThread3(this).start();
			HandlerThread loopThread = new HandlerThread("gameHandlerThread");
			loopThread.start();
			// The looper can only be taken after start(); HandlerThread.getLooper waits until the
			// thread has created it.
			gameHandler = new Handler(loopThread.getLooper());
			gameHandler.postDelayed(gameLoop, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gameHandler != null) {
			// Pending loop runs are dropped before the looper quits, so no further tick runs once
			// the activity is gone.
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.getLooper().quit();
		}
		// The idle looper thread ends once its loop flag is down and its looper quits.
		running = false;
		if (idleHandler != null) {
			idleHandler.getLooper().quit();
		}
	}
}
