/*
 * Runs one play session of a falling-tile piano game on a seven-lane keyboard drawn across the
 * bottom of the screen, then builds a result or game-over overlay. onCreate sizes every element
 * from the display metrics, builds the keyboard, labels and animations, reads the song's melody
 * maps and settings from the launching Intent, and prepares gameTimer through resetGame; the first
 * onResume posts gameTimer on a HandlerThread two seconds later. Each updateNotes call moves tiles
 * down one pixel, releases hold batches at the hit line and counts unpressed tiles passing the
 * miss line against remainingNotes. Touch lookups map screen points to keys, tiles and lanes,
 * while game state sits in shared fields and synchronized lists handed to runnables, handlers and
 * listeners built with this activity. At the end, showResultScreen or showGameOver writes score,
 * grade and coin totals to songs_1.db and schedules handler messages for the hidden overlay views.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class TwoRowSYNCActivity extends Activity {
	/**
	 * Static, so these counters are shared by every instance of this activity and outlive it;
	 * resetGame zeroes comboCount and perfectCount only, so missCount and noteCount keep their
	 * values across a restart, and checkLevelComplete compares noteCount with GameConfig.lastTick.
	 */
	public static int comboCount = 0, missCount = 0, perfectCount = 0, noteCount = 0;
	/**
	 * Taken from System.nanoTime() in resetGame, so it is only meaningful as a difference against
	 * a later nanoTime reading.
	 */
	public long startTimeNanos;
	Runnable gameTimer;
	long lastNoteTime;
	int startStage;
	long lastTapTime, currentTapTime;
	TextView speedLabel, titleLabel, levelLabel, bpmLabel;
	float slideDistance;
	int lifeIconTopMargin, lifeIconSize;
	private int screenHeight, halfScreenHeight, screenWidth, halfScreenWidth;
	/**
	 * Set in onCreate from the display: laneWidth is a seventh of the width (154 at 1080 px),
	 * hitLineY sits one noteHeightPx below the middle (540 + 72 = 612 at a 1080 px height), and
	 * missLineY one noteHeightPx above the bottom (1008).
	 */
	int laneWidth, hitLineY;
	private int lowerHitLineY, bottomPanelHeight;
	int missLineY;
	private int smallIconWidth, smallIconHeight;
	double noteHeightPx;
	FrameLayout gameLayout;
	private FrameLayout bottomPanel;
	/**
	 * Ten finger slots, each set to -1 in onCreate.
	 */
	private int[] pressedFingers;
	int totalNotes, spawnCount;
	Vibrator vibrator;
	AnimationDrawable flameAnimation, rippleAnimation;
	Bitmap topBarBitmap, topBarBitmap2;
	/**
	 * laneGroups holds seven key lists, one per white lane in left-to-right order, and specialKeys
	 * is blackNoteKeys as a list; getLanePosition reads both to place a key.
	 */
	List blockDrawables, laneGroups, specialKeys;
	int noteWidth, noteHeight, lifeIconX;
	int quarterHeight;
	AnimationSet fadeInSet, leftSwingSet, rightSwingSet, fallSet, fireAnimation;
	private String tableName, songTitle;
	int songId;
	private int noteFront;
	Random random;
	ProgressBar progressBar;
	int currentScore;
	private int bestScore;
	int switchLast, bpm;
	private boolean isLocked, isEnd;
	MyiApplication app;
	/**
	 * gameHandler stays null until the first onResume creates it on a HandlerThread; its being
	 * non-null is what stops later resumes from starting a second loop.
	 */
	Handler gameHandler, pauseHandler, missHandler, finishHandler;
	Handler timerHandler, exitHandler, spawnHandler, tickHandler, hitHandler, resultHandler, infoViewHandler;
	Handler levelUpHandler;
	Handler gameOverHandler;
	Handler sequenceHandler;
	Bitmap centerBitmap;
	PianoImageView centerView, centerView2, centerView3, hitLineView, lowerLineView;
	private PianoImageView hitEffectView;
	PianoImageView iconView;
	int smallMargin, baseSpeed, detectFrames, startOffset, tickOffset, pendingResponse;
	String songName;
	/**
	 * Restored from the launching Intent's extras bundle; totalNotes is taken from
	 * melodyMap.size().
	 */
	HashMap<Integer, ArrayList<int[]>> melodyMap, backMelodyMap;
	/**
	 * Collections.synchronizedList locks single calls only, so any iteration must hold the list's
	 * own lock, as updateNotes and onKeyDown do; checkLevelComplete ends the level only when all
	 * four of these lists are empty.
	 */
	List fallingNotes = Collections.synchronizedList(new ArrayList<>());
	List missedNotes = Collections.synchronizedList(new ArrayList<>());
	List<PianoImageView> pendingNotes = Collections.synchronizedList(new ArrayList<>());
	List holdNotes = Collections.synchronizedList(new ArrayList<>());
	ArrayList keyViews = new ArrayList<>();
	private ArrayList blackKeyViews = new ArrayList<>();
	ArrayList centerBitmaps = new ArrayList<>();
	private ArrayList effectViews = new ArrayList<>();
	ArrayList extraViews = new ArrayList<>();
	/**
	 * onCreate replaces this with a 21-entry array and sets every entry to false.
	 */
	private boolean[] pressedKeys = new boolean[22];
	boolean isRunning = true;
	private boolean runningBeforePause = false;
	boolean canSpawn = true;
	int effectIndex = 0;
	/**
	 * The default of 300 holds only until onCreate reads the note_space_time extra (500 when
	 * absent); slideOutNote animates for twice this value.
	 */
	private int noteSpaceTime = 300;
	long delayMillis = 800L;
	private int[] lineImages = {R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline};
	private int[] startImages = {R.drawable.start3, R.drawable.start4};
	private int[] block1Images =
	            {R.drawable.block_1_1, R.drawable.block_1_2, R.drawable.block_1_3,
				 R.drawable.block_1_4, R.drawable.block_1_5, R.drawable.block_1_6};
	private int[] block2Images = {R.drawable.block_2_1, R.drawable.block_2_2,
			R.drawable.block_2_3, R.drawable.block_2_4};
	private float scaleFactor = 1.0F;
	int[] fallingStarFrames = {R.drawable.falling_star1, R.drawable.falling_star2,
			R.drawable.falling_star3, R.drawable.falling_star4, R.drawable.falling_star5};
	private boolean isPaused = false;
	int laneIndex = 0;
	int grade = 4;

	// Lane group 1: keys 24-25, 36-37, 48-49, 60-61, 72-73, 84-85, 96-97
	int[] lane1Keys = {24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97};
	
	// Lane group 2: keys 26-27, 38-39, 50-51, 62-63, 74-75, 86-87, 98-99
	int[] lane2Keys = {26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99};
	
	// Lane group 3: keys 28, 40, 52, 64, 76, 88, 100
	int[] lane3Keys = {28, 40, 52, 64, 76, 88, 100};
	
	// Lane group 4: keys 29-30, 41-42, 53-54, 65-66, 77-78, 89-90, 101-102
	int[] lane4Keys = {29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102};
	
	// Lane group 5: keys 31-32, 43-44, 55-56, 67-68, 79-80, 91-92, 103-104
	int[] lane5Keys = {31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104};
	
	// Lane group 6: keys 33-34, 45-46, 57-58, 69-70, 81-82, 93-94, 105-106
	int[] lane6Keys = {33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106};
	
	// Lane group 7: keys 35, 47, 59, 64, 71, 83, 95, 107
	int[] lane7Keys = {35, 47, 59, 64, 71, 83, 95, 107};

	/**
	 * As specialKeys, these keys make getLanePosition return a narrow slot on the right edge of
	 * their lane; whiteNoteKeys holds the other keys from 24 to 107, so each twelve-key octave
	 * splits into five keys here and seven there.
	 */
	Integer[] blackNoteKeys ={
			25,27,
			30,32,34,
			37,39,
			42,44,
			46,
			49,51,
			54,56,58,
			61,63,
			66,68,70,
			73,75,
			78,80,82,
			85,87,
			90,92,94,
			97,99,
			102,104,
			106
	};
	Integer[] whiteNoteKeys =
		{
				24,26,
				28,29,
				31,33,35,
				36,38,
				40,41,
				43,45,47,
				48,50,
				52,53,
				55,57,59,
				60,62,
				64,65,
				67,69,71,
				72,74,
				76,77,
				79,81,83,
				84,86,
				88,89,
				91,93,95,
				96,98,
				100,101,
				103,105,107
		};

	long lastUpdateTime = 0, prevFrameTime = 0;
	long frameTime = 0;
	public long nextSpawnTime = Long.MAX_VALUE;
	boolean isStopped = false, isStarted = false;
	public long elapsedTime = 0;
	HashMap<Integer, PianoImageView> noteSprites = new HashMap<>();
	int sdkVersion = Build.VERSION.SDK_INT;
	long startDelay = 0;
	boolean isFinished = false;
	int speed = 1;
	boolean soundEnabled = true;
	/**
	 * remainingNotes is replaced in onCreate by the bpm extra divided by 20 and drops by one for
	 * each unpressed tile that reaches missLineY in updateNotes.
	 */
	int maxMisses = 2, comboMultiplier = 0, remainingNotes = 10, tapIndex = 0;
	List speedIcons = new ArrayList<>();
	long[] tempoDelays = {10, 200};
	List completedNotes = new ArrayList<>();
	int noteDuration = 300;
	ArrayList gameViews = new ArrayList<>();
	boolean isGameOver = false;
	List scoreDigitViews = new ArrayList<>();
	List starViews = new ArrayList<>();
	boolean isLevelUp = false, isNewRecord = false;
	/**
	 * Divisor for both the coin amount and the star grade in showResultScreen.
	 */
	int lifeCount = 0;
	
    public HashMap<Integer, PianoImageView> viewsById = new HashMap<>();
    /**
     * viewsByPosition keys each keyboard view by its left margin: white keys at multiples of
     * laneWidth, black keys at laneWidth*j - laneWidth/3, so each of the twelve keys at 1080 px
     * width has its own key.
     */
    public HashMap<Integer, PianoImageView> viewsByPosition = new HashMap<>();
	
	/**
	 * Looks up the player stored under index in MyiApplication.sessionMap and returns its
	 * adjustStep result; unlike setNoteVolume there is no catch, so a null lookup throws
	 * NullPointerException out to the caller.
	 */
	int playNoteWithVolume(int index, Integer step, float value) {
		ProgressListener soundPlayer = (ProgressListener) MyiApplication.sessionMap.get(index);
		return soundPlayer.adjustStep(step.intValue(), value);
	}
	
	private static String quoteIdentifier(String name) {
		// Wraps name in double quotes and doubles any quote inside it, so my"songs becomes
		// "my""songs"; the result is spliced into the update and select statements of
		// showResultScreen and showGameOver as a table name.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	// 工具方法：裁剪bitmap
	public static Bitmap cropBitmap(Bitmap bitmap, Rect rect, Bitmap.Config format) {
	    // rect is the source region, copied 1:1 into a new bitmap of its own size in the given
	    // config; onCreate passes Rect(0, 0, spacing, spacing), which at a 1080 px height copies
	    // the top-left 52 by 52 of each star frame.
	    int width = rect.width();  
	    int height = rect.height();  
	    Bitmap newBitmap = Bitmap.createBitmap(width, height, format);  
	    Canvas canvas = new Canvas(newBitmap);  
	    canvas.drawBitmap(bitmap, rect, new Rect(0, 0, width, height), null);  
	    return newBitmap;  
	}  
	
	void setNoteVolume(int index, float volumeLevel){
	 try{
	    // Any exception, a missing entry for index included, is caught and printed, so a failed
	    // volume change never stops the caller; updateNotes calls this with index 1 and 1.0 on
	    // each miss and with each hold note's own values.
	    ProgressListener soundPlayer = (ProgressListener) MyiApplication.sessionMap.get(index);
	    soundPlayer.applyScale(volumeLevel);
	 }catch(Exception e){
	 e.printStackTrace();
	 }
	} 
	
	void slideOutNote(PianoImageView bubble, int direction){
	// Direction 0 sends the view 2500 px right and 1 sends it left, over twice noteSpaceTime (1000
	// ms with the default extra); any other value does nothing. Both cases take the view out of
	// gameLayout and out of missedNotes, under its lock, in the same call that starts the
	// animation.
	switch(direction){
	case 0: // right
	{
	TranslateAnimation right = new TranslateAnimation(0.0f, 2500F, 0.0f, 0.0f);
	right.setDuration(noteSpaceTime*2);
	AnimationSet animation = new AnimationSet(true);
	animation.addAnimation(right);//动画集合添加平移动画
	bubble.startAnimation(animation);//开始动画
	
	gameLayout.removeView(bubble);
	synchronized (missedNotes) {
	    missedNotes.remove(bubble);//删除在链表中的对象
	}

	bubble.destroyDrawingCache();
	break;
	}
	case 1: // left
	{
	TranslateAnimation left = new TranslateAnimation(0.0f, -2500F, 0.0f, 0.0f);
	left.setDuration(noteSpaceTime*2);
	AnimationSet animation2 = new AnimationSet(true);
	animation2.addAnimation(left);//动画集合添加平移动画
	bubble.startAnimation(animation2);//开始动画
	
	gameLayout.removeView(bubble);
	synchronized (missedNotes) {
	    missedNotes.remove(bubble);//删除在链表中的对象
	}
	
	bubble.destroyDrawingCache();
	break;
	}
	default:
	break;
	}
	}
	
	/**
	 * Returns the session to its starting state: flags cleared, running and spawning allowed,
	 * start time taken, beat duration restored from GameConfig.scaledBeatDuration, and a fresh
	 * GameLoopRunnable4 stored as gameTimer, which the first onResume posts after 2000 ms.
	 */
	private void resetGame() {
	isStopped = false;
	isStarted = false;
	elapsedTime = 0;
	
	comboCount = 0;
	perfectCount = 0;
	canSpawn = true;
	isRunning = true;
	startTimeNanos = System.nanoTime();
	GameConfig.currentBeatDuration = GameConfig.scaledBeatDuration;
	gameTimer = new GameLoopRunnable4(this);
	}
	
	/**
	 * Result path: record and grade writes, the hh row's record and coin total, then an overlay
	 * whose parts start hidden or appear through handler messages timed in steps of 450 ms.
	 */
	final void showResultScreen(){
	
	// The stored tick counter is cut down to currentBeatDuration and saved before the result is written.
	if(GameConfig.currentBeatDuration < MyiApplication.tickCounter){
	MyiApplication.tickCounter = (int) GameConfig.currentBeatDuration;
	MyiApplication.saveFaseBpm(MyiApplication.tickCounter);
	}
	// The database is opened once for the song tables and the hh row and closed only at the end of
	// the method.
	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
	// A result is written only when it beats bestScore, taken from the score extra, and
	// MyiApplication.hapticOn is set; grade starts at 4 and is capped at 5 before the write.
	if (this.currentScore > bestScore && MyiApplication.hapticOn){
	isNewRecord = true;
	bestScore = currentScore;
	if(grade > 5) grade = 5;
	db.execSQL("update " + quoteIdentifier(tableName) + " set gread='" + grade + "' where _id=" + songId);
	db.execSQL("update " + quoteIdentifier(tableName) + " set score=" + currentScore + " where _id=" + songId);
	
	final String [] columns = {String.valueOf(songId)};
	
	Cursor cursor = db.rawQuery("select * from " + quoteIdentifier(tableName) + " where _id=?", columns);
	cursor.moveToFirst();
	
	String egName = cursor.getString(cursor.getColumnIndex("egname"));
	int songFavorite = cursor.getInt(cursor.getColumnIndex("favorite"));
	
	// Keeps a favourite's two rows in step: played from its own table, the favoritesongs row with
	// the same egname is updated; played from favoritesongs, the row's tablename column names the
	// source table, which gets the same score and grade. A song whose favorite is not 1 gets no
	// further update.
	if(!tableName.equals("favoritesongs") && songFavorite == 1){
	db.execSQL("update favoritesongs set score=? where egname=?", new Object[]{String.valueOf(currentScore), egName});
	db.execSQL("update favoritesongs set gread=? where egname=?", new Object[]{String.valueOf(grade), egName});
	
	}else if(tableName.equals("favoritesongs") && songFavorite == 1){
	// This local shadows the tableName field inside this branch only.
	String tableName = cursor.getString(cursor.getColumnIndex("tablename"));
	
	db.execSQL("update " + quoteIdentifier(tableName) + " set score=? where egname=?", new Object[]{String.valueOf(currentScore), egName});
	db.execSQL("update " + quoteIdentifier(tableName) + " set gread=? where egname=?", new Object[]{String.valueOf(grade), egName});
	}
	
	cursor.close();
	}
	
	// Row 0 of table hh holds two encoded strings: gr, decoded by crypt with mode 0 into the
	// stored record, and gg, decoded with mode 3 into the stored coin total; Integer.valueOf
	// throws NumberFormatException if either decodes to something other than a plain integer.
	final String [] columns = {"0"};
	Cursor cursor = db.rawQuery("select * from hh where _id=?", columns);
	cursor.moveToFirst();
	
	String recordString = MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gr")), 0);
	String score = MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gg")), 3);
	
	cursor.close();
	
	int record = Integer.valueOf(recordString);
	int surplus = Integer.valueOf(score);
	
	// A high score above the stored record sets isLevelUp, which shifts the score label, digits
	// and coin row to the left column and adds a level-up column on the right.
	if (ActivityListview.highScore > record){
	isLevelUp = true;
	ActivityListview.highScoreUpdated = true;
	db.execSQL("update hh set gr='" + MyiApplication.crypt(String.valueOf(ActivityListview.highScore), 0) + "' where _id=0");//更新数据
	}
	
	isGameOver = true;

	// Every overlay view goes on top of the game in add order and is also kept in gameViews.
	PianoImageView imageView = new PianoImageView(this);
	imageView.setBackgroundResource(R.drawable.congratulation);//设置背影
	FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
	        FrameLayout.LayoutParams.MATCH_PARENT,
	        FrameLayout.LayoutParams.MATCH_PARENT);
	param.gravity = Gravity.LEFT | Gravity.TOP;
	param.leftMargin = 0;
	param.topMargin = 0;
	gameLayout.addView(imageView, param);//添加图形
	gameViews.add(imageView);
	//title
	PianoImageView titleView = new PianoImageView(this);
	titleView.setBackgroundResource(R.drawable.congratulation_title);//设置背影
	FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(
	        screenWidth/2,
	        screenHeight/10);
	titleParam.gravity = Gravity.LEFT | Gravity.TOP;
	titleParam.leftMargin = screenWidth/4;
	titleParam.topMargin = 0;
	gameLayout.addView(titleView, titleParam);//添加图形
	
	gameViews.add(titleView);
	
	//congr_bg
	PianoImageView bgView = new PianoImageView(this);
	bgView.setBackgroundResource(R.drawable.congr_bg);//设置背影
	FrameLayout.LayoutParams bgParam = new FrameLayout.LayoutParams(
	        screenWidth*3/4,
	        screenHeight/10*8);
	bgParam.gravity = Gravity.LEFT | Gravity.TOP;
	bgParam.leftMargin = screenWidth/8;
	bgParam.topMargin = screenHeight/10*1;
	gameLayout.addView(bgView, bgParam);//添加图形
	gameViews.add(bgView);
	
	//score_label
	TextView score_label = new TextView(this);
	score_label.setGravity(Gravity.CENTER);
	score_label.setTextColor(Color.WHITE);
	score_label.setBackgroundResource(R.drawable.congr_itembg);
	FrameLayout.LayoutParams score_labelParam = new FrameLayout.LayoutParams(
	        screenWidth/3,
	        screenHeight/10);
	score_labelParam.gravity = Gravity.LEFT | Gravity.TOP;
	if(!isLevelUp){
	score_labelParam.leftMargin = screenWidth/2-screenWidth/6;
	}else{
	score_labelParam.leftMargin = screenWidth/4;
	}
	score_labelParam.topMargin = screenHeight/10*2;
	gameLayout.addView(score_label, score_labelParam);
	gameViews.add(score_label);
	
	score_label.setText(songName);
	
	// Each decimal digit of currentScore is drawn as the GameConfig.bitmapTiles entry at that
	// digit's value, so the list needs entries 0 to 9.
	int numCount = String.valueOf(this.currentScore).length();
	
	// 分数的每一位数字用图片显示
	for(int i = 0; i < numCount; i++){
	PianoImageView numView = new PianoImageView(this);
	FrameLayout.LayoutParams numParam = new FrameLayout.LayoutParams(
	screenWidth/20,
	screenWidth/20*3/2);
	    numParam.gravity = Gravity.LEFT | Gravity.TOP;
	
	if(!isLevelUp){
	// Digits sit screenWidth/15 apart (72 px at width 1080); for 1234 without a level-up, 540 -
	// 2*72 - 36 gives lefts 360, 432, 504 and 576, and with one, 270 + (5-4)/2*72 + 36 starts at
	// 306, since (5-4)/2 is 0 in integer math.
	numParam.leftMargin = screenWidth/2-numCount/2* (screenWidth/15)  -screenWidth/30 + (screenWidth/15) * (i);
	}else{
	numParam.leftMargin = screenWidth/4+(5-numCount)/2* (screenWidth/15)  +screenWidth/30 + (screenWidth/15) * (i);
	}
	
	// Three tenths of the height plus 30 px scaled from a 720 px reference: 324 + 45 = 369 at a
	// 1080 px height.
	numParam.topMargin = screenHeight/10*3+30*screenHeight/720;
	
	int number = Integer.parseInt(String.valueOf(String.valueOf(this.currentScore).charAt(i)));
	
	numView.setImageBitmap(((BitmapTile) GameConfig.bitmapTiles.get(number)).bitmap);
	
	gameLayout.addView(numView, numParam);
	gameViews.add(numView);
	scoreDigitViews.add(numView);
	}
	
	//best_lable 最高分标签
	final PianoImageView bestIconView = new PianoImageView(this);
	bestIconView.setBackgroundResource(R.drawable.hightest_score1);
	// The best-score badge stays hidden here and is handed to infoViewHandler only when
	// isNewRecord is set.
	bestIconView.setVisibility(View.GONE);
	FrameLayout.LayoutParams best_label_param = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10*1);
	best_label_param.gravity = Gravity.LEFT | Gravity.TOP;
	if(!isLevelUp){
	best_label_param.leftMargin = screenWidth/2+screenWidth/20*3;
	}else{
	best_label_param.leftMargin = screenWidth/4+screenWidth/15*3;
	}
	
	best_label_param.topMargin = screenHeight/10*3;
	gameLayout.addView(bestIconView, best_label_param);//添加图形
	
	gameViews.add(bestIconView);
	
	//fsw_info_lable0
	RelativeLayout fsw_info_lableView = new RelativeLayout(this);
	fsw_info_lableView.setVisibility(View.GONE);
	
	FrameLayout.LayoutParams fsw_info_lableViewParams = new FrameLayout.LayoutParams(
	        screenWidth/3,
	        screenHeight/10);
	fsw_info_lableViewParams.gravity = Gravity.LEFT | Gravity.TOP;
	if(!isLevelUp){
	fsw_info_lableViewParams.leftMargin = screenWidth/2-screenWidth/15;//显示的位置
	}else{
	fsw_info_lableViewParams.leftMargin = screenWidth/4;//显示的位置
	}
	fsw_info_lableViewParams.topMargin = screenHeight/10*5;
	PianoImageView imageFSW0 = new PianoImageView(this);
	imageFSW0.setId(1);
	imageFSW0.setBackgroundResource(R.drawable.gold);
	
	RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(screenHeight/15, screenHeight/15);
	lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	lp0.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	fsw_info_lableView.addView(imageFSW0, lp0);//添加图形
	
	TextView coinText = new TextView(this);
	coinText.setId(2);
	coinText.setTextColor(Color.WHITE);
	coinText.setGravity(Gravity.CENTER_VERTICAL);
	
	// 本局获得的金币
	float coins = this.currentScore * MyiApplication.maxSpeed / lifeCount;
	int levelBonus = 0;
	if(isLevelUp){
	// The bonus is half the rise above the stored record, rounded, times MyiApplication.minSpeed:
	// high score 7 over record 4 gives round(1.5) = 2 units. The new total of stored coins, bonus
	// and coins, cut to int, is encrypted into gg and also passed to saveTextFile with 4 as its
	// second argument.
	levelBonus = Math.round((ActivityListview.highScore - record) / 2.0F) * MyiApplication.minSpeed;
	
	db.execSQL("update hh set gg='" + MyiApplication.crypt(String.valueOf((int) (levelBonus + surplus + coins)), 3) + "' where _id=0");
	
	MyiApplication.saveTextFile(String.valueOf((int) (surplus + levelBonus + coins)), 4); 
	
	}else{
	
	db.execSQL("update hh set gg='" + MyiApplication.crypt(String.valueOf((int) (surplus + coins)), 3) + "' where _id=0");
	// Without a level-up, the text file and the database both get balance plus coins.
	MyiApplication.saveTextFile(String.valueOf((int) (surplus + coins)), 4); 
	}
	
	// The label rounds coins, so 12.6 shows as 13, while the stored total truncates the sum
	// instead.
	coinText.setText(String.valueOf(Math.round(coins)));
	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(screenWidth/3-screenHeight/10, screenHeight/10);
	lp1.setMargins(50, 0, 0, 0);
	lp1.addRule(RelativeLayout.RIGHT_OF, imageFSW0.getId());
	lp1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	fsw_info_lableView.addView(coinText, lp1);
	
	gameLayout.addView(fsw_info_lableView, fsw_info_lableViewParams);//添加进主布局
	gameViews.add(fsw_info_lableView);
	
	//levelup_animation
	RelativeLayout levelupresult_gold_num_view;
	PianoImageView levelupEffectView;
	// The level-up column holds an effect image and a coin row showing levelBonus, both hidden at
	// first; without a level-up both locals stay null and no message below refers to them.
	if (isLevelUp){
	
	levelupEffectView = new PianoImageView(this);
	levelupEffectView.setVisibility(View.GONE);
	levelupEffectView.setImageResource(R.drawable.levelup_animation);
	FrameLayout.LayoutParams levelupEffectParam = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10*3);
	levelupEffectParam.gravity = Gravity.LEFT | Gravity.TOP;
	levelupEffectParam.leftMargin = screenWidth/4+screenWidth/3;
	levelupEffectParam.topMargin = screenHeight/10*2;
	gameLayout.addView(levelupEffectView, levelupEffectParam);//添加图形
	gameViews.add(levelupEffectView);
	
	//levelup_result_gold_num|levelup_result_gold
	levelupresult_gold_num_view = new RelativeLayout(this);
	levelupresult_gold_num_view.setVisibility(View.GONE);
	FrameLayout.LayoutParams levelupresult_gold_num_view_param = new FrameLayout.LayoutParams(
	        screenWidth/3,
	        screenHeight/10);
	levelupresult_gold_num_view_param.gravity = Gravity.LEFT | Gravity.TOP;
	levelupresult_gold_num_view_param.leftMargin = screenWidth/4+screenWidth/3;//显示的位置
	levelupresult_gold_num_view_param.topMargin = screenHeight/10*5;
	
	//铜钱的图片
	final PianoImageView levelupresult_gold_image = new PianoImageView(this);
	levelupresult_gold_image.setId(3);
	levelupresult_gold_image.setBackgroundResource(R.drawable.gold);
	
	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(screenHeight/15, screenHeight/15);
	lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	lp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	levelupresult_gold_num_view.addView(levelupresult_gold_image, lp2);//添加图形
	
	//levelup_result_gold_num
	TextView levelupresult_gold_num = new TextView(this);
	levelupresult_gold_num.setText(String.valueOf(levelBonus));//显示的数值
	levelupresult_gold_num.setTextColor(Color.WHITE);//字体的颜色
	levelupresult_gold_num.setGravity(Gravity.CENTER_VERTICAL);
	RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(screenWidth/3-screenHeight/10, screenHeight/10);
	
	lp3.addRule(RelativeLayout.RIGHT_OF, levelupresult_gold_image.getId());
	lp3.setMargins(50, 0, 0, 0);
	lp3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	levelupresult_gold_num_view.addView(levelupresult_gold_num, lp3);
	gameLayout.addView(levelupresult_gold_num_view, levelupresult_gold_num_view_param);//添加图形
	
	gameViews.add(levelupresult_gold_num_view);
	}else{
	levelupresult_gold_num_view = null;
	levelupEffectView = null;
	}
	
	// 评分星星
	starViews.clear();
	
	// Exactly five star slots are built, each looping frames 0 to 2 of the index-12 list; how many
	// get a message is set by currentGrade below.
	for(int i = 0; i < 5; i++){
	final PianoImageView result_score = new PianoImageView(this);
	
	setBackgroundCompat(result_score, createSpeedAnimation(12));
	FrameLayout.LayoutParams score_result_haptic_icon_params = new FrameLayout.LayoutParams(
	        screenHeight/10,
	        screenHeight/10);
	score_result_haptic_icon_params.gravity = Gravity.LEFT | Gravity.TOP;
	score_result_haptic_icon_params.leftMargin = screenWidth/4+screenWidth/10*i+screenHeight/20;//显示的位置
	score_result_haptic_icon_params.topMargin = screenHeight/10*6;
	gameLayout.addView(result_score, score_result_haptic_icon_params);
	
	gameViews.add(result_score);
	
	starViews.add(result_score);
	}
	
	//result_btn_back (回到主菜单背景)
	final PianoImageView result_btn_back = new PianoImageView(this);
	result_btn_back.setBackgroundResource(R.drawable.congr_selectsong);//设置背影
	FrameLayout.LayoutParams result_btn_back_param = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10);
	result_btn_back_param.gravity = Gravity.LEFT | Gravity.TOP;
	result_btn_back_param.leftMargin = screenWidth/4;
	result_btn_back_param.topMargin = screenHeight/10*7;
	gameLayout.addView(result_btn_back, result_btn_back_param);//添加图形
	
	gameViews.add(result_btn_back);
	result_btn_back.setOnClickListener(new SelectSongClickListener(this));
	
	final PianoImageView result_btn_continue = new PianoImageView(this);
	result_btn_continue.setBackgroundResource(R.drawable.congr_tryagain);//设置背影
	FrameLayout.LayoutParams result_btn_continue_param = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10);
	result_btn_continue_param.gravity = Gravity.LEFT | Gravity.TOP;
	result_btn_continue_param.leftMargin = screenWidth*3/4-screenWidth/6;
	result_btn_continue_param.topMargin = screenHeight/10*7;
	gameLayout.addView(result_btn_continue, result_btn_continue_param);//添加图形
	gameViews.add(result_btn_continue);
	
	result_btn_continue.setOnClickListener(new TryAgainClickListener(this));
	
	// 生命图标
	MyiApplication.chordEvents.clear();
	for(int i = 0; i < 5; i++){
	final ImageView lifeIcon = new ImageView(this);
	
	if(MyiApplication.blockWidth < 5 && i >= MyiApplication.blockWidth){
	lifeIcon.setBackgroundResource(R.drawable.life_null);//设置背影
	}else{
	lifeIcon.setBackgroundResource(R.drawable.life);//设置背影
	}
	
	MyiApplication.chordEvents.add(lifeIcon);
	FrameLayout.LayoutParams life_params = new FrameLayout.LayoutParams(
	        lifeIconSize, lifeIconSize);
	life_params.gravity = Gravity.LEFT | Gravity.TOP;
	life_params.leftMargin = (int) (screenWidth/2-2.5*lifeIconSize+lifeIconSize*i);//显示的位置
	lifeIconX = (int) (screenWidth/2-2.5*lifeIconSize);
	life_params.topMargin = screenHeight/10;
	lifeIconTopMargin = screenHeight/10;
	gameLayout.addView(lifeIcon, life_params);
	lifeIcon.setVisibility(View.GONE);
	}
	
	// 星星 1/5 2/5 3/5 4/5 5/5
	int currentGrade = Math.round(this.currentScore*5/lifeCount);
	if(currentGrade > 5) currentGrade = 5;
	if(MyiApplication.hapticOn && isNewRecord){
	db.execSQL("update " + quoteIdentifier(tableName) + " set gread=" + currentGrade + " where _id=" + songId);
	}
	
	// Stars go out one by one: currentGrade 3 sends what 0 to resultHandler at 0, 450 and 900 ms.
	// Later messages use starViews.size()*450, 2250 ms, so they come after even a fifth star at
	// 1800 ms.
	for(int i = 0; i < currentGrade; i++){
	Message msg = new Message();
	msg.what = 0;
	msg.obj = starViews.get(i);
	resultHandler.sendMessageDelayed(msg, i*450);
	}
	
	// On a level-up, the new high score text (what 4) and the effect view (what 1) go to
	// resultHandler at 2250 ms, and a what 2 message follows 1500 ms later, at 3750 ms.
	if (isLevelUp){
	final TextView score_result_num500 = new TextView(this);
	score_result_num500.setVisibility(View.GONE);
	score_result_num500.setGravity(Gravity.CENTER);
	score_result_num500.setTextColor(Color.WHITE);
	FrameLayout.LayoutParams score_result_num500params = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10);
	score_result_num500params.gravity = Gravity.LEFT | Gravity.TOP;
	score_result_num500params.leftMargin = screenWidth/4+screenWidth/3;
	score_result_num500params.topMargin = screenHeight/10*2+screenHeight/20*2;
	gameLayout.addView(score_result_num500, score_result_num500params);
	gameViews.add(score_result_num500);
	score_result_num500.setText(String.valueOf(ActivityListview.highScore));
	final Message msg2 = new Message();
	msg2.what = 1;
	msg2.obj = levelupEffectView;
	resultHandler.sendMessageDelayed(msg2, starViews.size()*450);
	Message msg3 = new Message();
	msg3.what = 4;
	msg3.obj = score_result_num500;
	resultHandler.sendMessageDelayed(msg3, starViews.size()*450);
	
	Message msg4 = new Message();
	msg4.what = 2;
	resultHandler.sendMessageDelayed(msg4, starViews.size()*450+1500);
	}
	
	if(isNewRecord){
	Message msg9 = new Message();
	msg9.obj = bestIconView;
	msg9.what = 0;
	infoViewHandler.sendMessageDelayed(msg9, starViews.size()*450);
	}
	//带有金币纪录
	Message msg9 = new Message();
	msg9.obj = fsw_info_lableView;
	msg9.what = 1;
	infoViewHandler.sendMessageDelayed(msg9, starViews.size()*450);
	if(isLevelUp){
	Message msg10 = new Message();
	msg10.what = 1;
	msg10.obj = levelupresult_gold_num_view;
	infoViewHandler.sendMessageDelayed(msg10, starViews.size()*450+450);
	}
	
	db.close();
	}
	
	/**
	 * The level ends only when noteCount has reached GameConfig.lastTick, switchLast is 1 or 2 and
	 * none of the four tile lists holds anything; isRunning drops at once and finishHandler gets
	 * message 1 after 1500 ms. For any other switchLast value this method changes nothing.
	 */
	void checkLevelComplete(){
	if (noteCount >= GameConfig.lastTick && switchLast == 1 && ((fallingNotes.size() + missedNotes.size() + pendingNotes.size() + holdNotes.size()) == 0)){
	   isRunning = false;
	   finishHandler.sendEmptyMessageDelayed(1, 1500);
	}
	else if(noteCount >= GameConfig.lastTick && switchLast == 2 && ((fallingNotes.size() + missedNotes.size() + pendingNotes.size() + holdNotes.size()) == 0)) {
	   isRunning = false; 
	   finishHandler.sendEmptyMessageDelayed(1, 1500);
	}
	}
	
	/**
	 * Game-over path: the same record, grade and favourite writes as showResultScreen but no hh or
	 * coin change, then what 3 to resultHandler at once and the game-over overlay with a hidden
	 * life row and two buttons.
	 */
	final void showGameOver(){
	
	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
	if (this.currentScore > bestScore && MyiApplication.hapticOn){
	isNewRecord = true;
	bestScore = currentScore;
	if(grade > 5) grade = 5;
	db.execSQL("update " + quoteIdentifier(tableName) + " set gread='" + grade + "' where _id=" + songId);
	db.execSQL("update " + quoteIdentifier(tableName) + " set score=" + currentScore + " where _id=" + songId);
	
	final String [] columns = {String.valueOf(songId)};
	
	Cursor cursor = db.rawQuery("select * from " + quoteIdentifier(tableName) + " where _id=?", columns);
	cursor.moveToFirst();
	
	String egName = cursor.getString(cursor.getColumnIndex("egname"));
	int songFavorite = cursor.getInt(cursor.getColumnIndex("favorite"));
	
	if(!tableName.equals("favoritesongs") && songFavorite == 1){
	db.execSQL("update favoritesongs set score=? where egname=?", new Object[]{String.valueOf(currentScore), egName});
	db.execSQL("update favoritesongs set gread=? where egname=?", new Object[]{String.valueOf(grade), egName});
	
	}else if(tableName.equals("favoritesongs") && songFavorite == 1){
	String tableName = cursor.getString(cursor.getColumnIndex("tablename"));
	
	db.execSQL("update " + quoteIdentifier(tableName) + " set score=? where egname=?", new Object[]{String.valueOf(currentScore), egName});
	db.execSQL("update " + quoteIdentifier(tableName) + " set gread=? where egname=?", new Object[]{String.valueOf(grade), egName});
	}
	
	cursor.close();
	}
	
	db.close();
	
	Message msg6 = new Message();
	msg6.what = 3;
	resultHandler.sendMessageDelayed(msg6, 0);
	
	isGameOver = true;
	
	final PianoImageView imageView = new PianoImageView(this);
	imageView.setBackgroundResource(R.drawable.gameoverbg);//设置背影
	FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
	        FrameLayout.LayoutParams.MATCH_PARENT,
	        FrameLayout.LayoutParams.MATCH_PARENT);
	param.gravity = Gravity.LEFT | Gravity.TOP;
	param.leftMargin = 0;
	param.topMargin = 0;
	gameLayout.addView(imageView, param);//添加图形
	
	gameViews.add(imageView);
	
	final PianoImageView gameover_text = new PianoImageView(this);
	gameover_text.setBackgroundResource(R.drawable.gameover_text);//设置背影
	FrameLayout.LayoutParams gameover_text_param = new FrameLayout.LayoutParams(
	        screenWidth/2,
	        screenHeight/10);
	gameover_text_param.gravity = Gravity.LEFT | Gravity.TOP;
	gameover_text_param.leftMargin = screenWidth/4;
	gameover_text_param.topMargin = screenHeight/10+screenHeight/10;
	gameLayout.addView(gameover_text, gameover_text_param);//添加图形
	
	gameViews.add(gameover_text);
	
	/******************player Life********************/
	
	MyiApplication.chordEvents.clear();
	
	for(int i = 0; i < 5; i++){
	final ImageView lifeIcon = new ImageView(this);
	
	if(MyiApplication.blockWidth < 5 && i >= MyiApplication.blockWidth){
	lifeIcon.setBackgroundResource(R.drawable.life_null);//设置背影
	}else{
	lifeIcon.setBackgroundResource(R.drawable.life);//设置背影
	}
	
	MyiApplication.chordEvents.add(lifeIcon);
	FrameLayout.LayoutParams life_params = new FrameLayout.LayoutParams(
	        lifeIconSize, lifeIconSize);
	life_params.gravity = Gravity.LEFT | Gravity.TOP;
	life_params.leftMargin = (int) (screenWidth/2-lifeIconSize*2.5+lifeIconSize*i);//显示的位置
	lifeIconX = (int) (screenWidth/2-lifeIconSize*2.5);
	// The life row sits right under the game-over text, whose top is 108 + 108 and height 108 at a
	// 1080 px height, so 324 px.
	life_params.topMargin = gameover_text_param.height+gameover_text_param.topMargin;
	lifeIconTopMargin = gameover_text_param.height+gameover_text_param.topMargin;
	gameLayout.addView(lifeIcon, life_params);
	lifeIcon.setVisibility(View.GONE);
	}
	
	/********************retry************************/
	final PianoImageView gameover_tryagain = new PianoImageView(this);
	gameover_tryagain.setBackgroundResource(R.drawable.gameover_tryagain);//设置背影
	FrameLayout.LayoutParams gameover_tryagain_param = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10);
	gameover_tryagain_param.gravity = Gravity.LEFT | Gravity.TOP;
	gameover_tryagain_param.leftMargin = screenWidth/4+screenWidth/3;
	// Both buttons share a top three tenths above the bottom (756 at 1080 px); try-again sits at
	// width/4 + width/3, select-song at width/4.
	gameover_tryagain_param.topMargin = screenHeight-screenHeight/10*3;
	
	gameover_tryagain.setOnClickListener(new TryAgainClickListener(this));
	
	gameLayout.addView(gameover_tryagain, gameover_tryagain_param);//添加图形
	gameViews.add(gameover_tryagain);
	
	/********************selectsong********************/
	PianoImageView gameover_select_music = new PianoImageView(this);
	final PianoImageView retry = gameover_select_music;
	gameover_select_music.setBackgroundResource(R.drawable.gameover_selectsong);//设置背影
	FrameLayout.LayoutParams gameover_select_music_param = new FrameLayout.LayoutParams(
	        screenWidth/6,
	        screenHeight/10);
	gameover_select_music_param.gravity = Gravity.LEFT | Gravity.TOP;
	gameover_select_music_param.leftMargin = screenWidth/4;
	gameover_select_music_param.topMargin = screenHeight-screenHeight/10*3;
	gameLayout.addView(retry, gameover_select_music_param);//添加图形
	
	gameViews.add(retry);
	
	gameover_select_music.setOnClickListener(new SelectSongClickListener(this));
	
	ShowTimeActivity.exitAnswer.equals("yes");
	}
	
	/**
	 * Hit test over the five black keys with strict bounds of noteWidth by noteHeight, so a point
	 * exactly on an edge misses; a failing view is printed and the scan goes on. A point on a
	 * black key also lies inside a white key's rectangle, so findKeyAt alone would report the
	 * white key.
	 */
	final PianoImageView findBlackKeyAt(float x, float y) {
	for (int i = 0; i < blackKeyViews.size(); i++) {
	    try {
	        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((PianoImageView) blackKeyViews
	                .get(i)).getLayoutParams();
	        if (params.leftMargin < x && x < params.leftMargin + noteWidth
	                && params.topMargin < y
	                && y < params.topMargin + noteHeight) {
	            return (PianoImageView) blackKeyViews.get(i);
	        }
	
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	return null;
	}
	
	/**
	 * Returns the lane index, 0 to 6, of the white key whose laneWidth by bottomPanelHeight
	 * rectangle holds the point, or -1; with strict bounds, x = 154 at width 1080 lies between two
	 * keys and gives -1.
	 */
	public int findNoteIndexAt(float x, float y) {
	for (int i = 0; i < keyViews.size(); i++) {
	    try {
	        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((PianoImageView) keyViews
	                .get(i)).getLayoutParams();
	        if (params.leftMargin < x && x < params.leftMargin + laneWidth
	                && params.topMargin + 0 < y
	                && y < params.topMargin + bottomPanelHeight) {
	            return i;
	        }
	
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	return -1;
	}
	
	public Bitmap scaleRotateBitmap(Bitmap origin, double newWidth,
	double newHeight, float rotate) {
	// Rotation turns about the bitmap's centre and the scale maps the original size onto newWidth
	// by newHeight; every call in this activity passes rotate 0, so a line image comes out about
	// screenWidth by 6.
	float width = origin.getWidth();
	float height = origin.getHeight();
	Matrix matrix = new Matrix();
	matrix.setRotate(rotate, origin.getWidth()/2.0F, origin.getHeight()/2.0F);
	matrix.postScale((float) newWidth / width, (float) newHeight / height);
	
	return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix,
	        true);
	}
	
	public void setBackgroundCompat(View view, Drawable drawable) {
	// View.setBackground needs API 16, so older devices get setBackgroundDrawable.
	if (sdkVersion < 16) {
	    view.setBackgroundDrawable(drawable);
	} else {
	    view.setBackground(drawable);
	}
	}
	
	// 返回按键所在的横向位置和宽度，找不到时第一个值为 -1
	public int[] getLanePosition(int key){
		// Lanes are tried in order, so key 64, in both the third and the seventh list, maps to
		// lane 2. A black key moves to the boundary right of its lane: key 25 in lane 0 gives x
		// 154 - 51 = 103 and width 102 at width 1080, the left edge of the first black key view
		// built in onCreate; a white key such as 24 gives x 0, width 154.
		int[] result;
		for(int j = 0; j < laneGroups.size(); j++){
			List laneGroup = (List) laneGroups.get(j);
			laneGroup.get(0);
			if(specialKeys.contains(key) && laneGroup.contains(key)){
				result = new int[2];
				j++;
				result[0] = j*laneWidth - noteWidth/2;
				result[1] = laneWidth*2/3;
				return result;
			}
			if(laneGroup.contains(key)){
				result = new int[]{j*laneWidth, laneWidth};
				return result;
			}
		}
		
		// For an unknown key the width slot is left at 0.
		result = new int[2];
		result[0] = -1;
		return result;
	}
	
	public PianoImageView findFallingNoteAt(float x, float y) {
	// A lane-wide tile is treated as bottomPanelHeight tall and any other as noteHeight; the point
	// matches when strictly inside the tile's horizontal span and above lowerHitLineY plus that
	// height (684 + 396 = 1080 for a lane-wide tile at 1080 px), and the first match in list order
	// wins.
	for (int i = 0; i < fallingNotes.size(); i++) {
	    try {
	        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ((PianoImageView) fallingNotes
	                .get(i)).getLayoutParams();
	        int width = ((PianoImageView) fallingNotes.get(i)).getWidth();
	        int height = width == laneWidth ? bottomPanelHeight
	                : noteHeight;
	        if (param.leftMargin < x
	                && x < param.leftMargin + width
	                && (lowerHitLineY + height) > y) {
	            return (PianoImageView) fallingNotes.get(i);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	return null;
	}
	
	public void updateNotes() {
	// Each call raises a hold batch's offset by one; when it equals hitLineY (612 at a 1080 px
	// height) the batch is dropped and each note pair of index and percent sets that player's
	// volume, so a pair of 3 and 80 gives scale 0.8 on index 3.
	synchronized(holdNotes){
		Iterator iterator = holdNotes.iterator();
		while (iterator.hasNext()){
			NoteBatch frameBatch = (NoteBatch) iterator.next();
			frameBatch.offset++;
			
			if(frameBatch.offset == hitLineY){
				iterator.remove();
				for(int j = 0; j < frameBatch.notes.size(); j++){
					setNoteVolume(((int[]) frameBatch.notes.get(j))[0], ((int[]) frameBatch.notes.get(j))[1]/100.0F);
				}
			}
		}
	}
	
	synchronized (fallingNotes) {
	    Iterator ios = fallingNotes.iterator();
	    while (ios.hasNext()) {
	        PianoImageView eachFallingNote = (PianoImageView) ios.next();
	
	        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) eachFallingNote.getLayoutParams();
	
	        // A tile counts as missed once its top reaches missLineY unpressed while running:
	        // remainingNotes drops and index 1 is set to full volume. A bpm of 60 allows three
	        // such misses; the third removes the tile, queues NoteMissRunnable and breaks out, so
	        // the tiles after it do not move this call.
	        if (layoutParams.topMargin >= missLineY
	                && !eachFallingNote.pressed && this.isRunning) {
	            this.remainingNotes--;
	            setNoteVolume(1, 1f);
	            if (this.remainingNotes == 0) {
	                this.completedNotes.add(eachFallingNote); 
	                ios.remove();
	                runOnUiThread(new NoteMissRunnable(this, eachFallingNote));
	                break;
	            }
	            ios.remove();
	            runOnUiThread(new NoteAnimateRunnable(this, eachFallingNote));
	            runOnUiThread(new ScoreFlashRunnable(this));
	        }
	        else if (layoutParams.topMargin > missLineY && eachFallingNote.pressed) {
	            ios.remove();
	            runOnUiThread(new RemoveViewRunnable3(this, eachFallingNote));
	        }
	      
	        // The margin is changed on the layout params directly, so each tile the loop reaches
	        // moves one pixel, even one removed just above; the view work itself runs in the
	        // runnables posted to the UI thread.
	        layoutParams.topMargin++;
	      
	        // This fires every sixth of the note height measured from the hit line. It applies
	        // only to pressed notes with velocity 1 that are still above the line, and skips a note
	        // shorter than 6 px, including one not yet laid out, as its sixth would be 0.
	        if (eachFallingNote.getHeight() >= 6 && (layoutParams.topMargin - hitLineY)
	                % (eachFallingNote.getHeight() / 6) == 0
	                && eachFallingNote.velocity == 1 && eachFallingNote.pressed && layoutParams.topMargin < hitLineY) {
	            runOnUiThread(new BoomEffectRunnable(this, eachFallingNote, layoutParams));
	        }
	    }
	}
	
	// Tiles in missedNotes follow the same miss rule with ShowTextRunnable and VibrateRunnable;
	// reaching zero here queues FadeOutRunnable2 and returns at once, leaving the remaining tiles
	// unmoved.
	synchronized (missedNotes) {
		Iterator iterator = missedNotes.iterator();
		while (iterator.hasNext()){
			PianoImageView fallingNote = (PianoImageView) iterator.next();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fallingNote.getLayoutParams();
			if ((layoutParams.topMargin >= this.missLineY)
					&& (!fallingNote.pressed) && this.isRunning) {
				this.remainingNotes--; 
				setNoteVolume(1, 1.0F);
	
				if (this.remainingNotes == 0) {
					this.completedNotes.add(fallingNote);
					iterator.remove();
					runOnUiThread(new FadeOutRunnable2(this, fallingNote));
					return;
				}
				iterator.remove();
				runOnUiThread(new ShowTextRunnable(this, fallingNote));
				runOnUiThread(new VibrateRunnable(this));
			}
			else if (layoutParams.topMargin > this.missLineY
					&& fallingNote.pressed) {
				iterator.remove();
				runOnUiThread(new RemoveAndResetRunnable(this, fallingNote));
			}
			layoutParams.topMargin++;
		}
		return;
	}
	}
	
	/**
	 * Spawns a short-lived half-lane square at hitLineY that animates up and out;
	 * NoteAnimationEndListener receives the end of its animation.
	 */
	public void spawnNote(int leftMargin) {
	
	PianoImageView tileView = new PianoImageView(this);
	
	int k = 0;
	
	// A coin flip picks the drift side: 0 gives k from 0 to laneWidth/2 - 1 and 1 the same range
	// negated, 0 to 76 px either way at width 1080; nextInt needs laneWidth/2 above 0.
	int leftRight = this.random.nextInt(2);//左右
	
	int drawableType = this.random.nextInt(2);
	
	if(leftRight == 0){	
	k = random.nextInt(laneWidth/2);
	}
	if(leftRight == 1){	
	k = -random.nextInt(laneWidth/2);
	}
	
	if(drawableType == 0){
	setBackgroundCompat(tileView, MyiApplication.alaNote2); 
	}
	if(drawableType == 1){
	setBackgroundCompat(tileView, MyiApplication.alaNote1Drawable);
	}

	FrameLayout.LayoutParams tileParams = new FrameLayout.LayoutParams(laneWidth/2, laneWidth/2);
	tileParams.gravity = Gravity.LEFT | Gravity.TOP;
	tileParams.leftMargin = leftMargin;
	tileParams.topMargin = hitLineY;
	gameLayout.addView(tileView, tileParams);
	// Over 500 ms the square rises one laneWidth, drifts k sideways and grows from 0.3 to full
	// size about its centre; fill-after holds the end state until the view is dealt with.
	TranslateAnimation translateAnimation = new TranslateAnimation(0, k, 0, -laneWidth);
	translateAnimation.setDuration(500);
	
	ScaleAnimation scaleAnimation = new ScaleAnimation(
	    0.3f, 1.0f,
	    0.3f, 1.0f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	 
	scaleAnimation.setDuration(500);
	AnimationSet animationSet = new AnimationSet(true);
	animationSet.addAnimation(translateAnimation);//动画集合添加平移动画
	animationSet.addAnimation(scaleAnimation);
	animationSet.setFillEnabled(true);
	animationSet.setFillAfter(true);

	animationSet.setAnimationListener(new NoteAnimationEndListener(this, tileView));
	tileView.startAnimation(animationSet);
	}
	
	/**
	 * Builds a looping animation of four frames, 100 ms each, from the frame list at noteIndex in
	 * MyiApplication.finishedNotes, which needs at least four drawables.
	 */
	public AnimationDrawable createShakeAnimation(int noteIndex) {
	AnimationDrawable frameAnimationDrawable = new AnimationDrawable();
	frameAnimationDrawable.setOneShot(false);
	for (int i = 0; i < 4; i++) {
	    frameAnimationDrawable.addFrame(
	            (Drawable) ((ArrayList) MyiApplication.finishedNotes.get(noteIndex)).get(i),
	            100);
	}
	return frameAnimationDrawable;
	}
	
	/**
	 * Scans missedNotes for the first tile whose lane-wide span strictly holds x and whose top
	 * lies below hitLineY - 4*noteHeightPx, which is 612 - 288 = 324 px at a 1080 px height.
	 */
	public PianoImageView findHoldNoteAt(float x, float y) {
	for (int i = 0; i < missedNotes.size(); i++) {
	    try {
	        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ((PianoImageView) missedNotes
	                .get(i)).getLayoutParams();
	        if ((param.leftMargin < x) && (x < param.leftMargin + laneWidth) && param.topMargin > (hitLineY - 4.0*noteHeightPx)) 
	        {
                    return (PianoImageView) missedNotes.get(i);
	        }
	
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	return null;
	}
	
	/**
	 * Same four-frame, 100 ms loop as createShakeAnimation, but from MyiApplication.activeNotes.
	 */
	public AnimationDrawable createNoteAnimation(int noteIndex) {
	AnimationDrawable animationDrawable = new AnimationDrawable();
	animationDrawable.setOneShot(false);
	for (int i = 0; i < 4; i++) {
	    animationDrawable.addFrame(
	            (Drawable) ((ArrayList) MyiApplication.activeNotes.get(noteIndex)).get(i),
	            100);
	}
	return animationDrawable;
	}
	
	/**
	 * Same rectangle test as findNoteIndexAt, returning the white key view, or null when none
	 * holds the point.
	 */
	public PianoImageView findKeyAt(float x, float y) {
	for (int i = 0; i < keyViews.size(); i++) {
	    try {
	        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ((PianoImageView) keyViews
	                .get(i)).getLayoutParams();
	        if (param.leftMargin < x && x < param.leftMargin + laneWidth
	                && param.topMargin < y
	                && y < param.topMargin + bottomPanelHeight) {
	            return (PianoImageView) keyViews.get(i);
	        }
	
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	return null;
	}
	
	/**
	 * Uses the note frame lists (index 12 holds the star), but only the first three frames.
	 */
	public AnimationDrawable createSpeedAnimation(int index) {
	AnimationDrawable animationDrawable = new AnimationDrawable();
	animationDrawable.setOneShot(false);
	for (int i = 0; i < 3; i++) {
	    animationDrawable.addFrame(
	            (Drawable) ((ArrayList) MyiApplication.activeNotes.get(index)).get(i),
	            100);
	}
	return animationDrawable;
	}
	
	/**
	 * Builds the whole playfield in add order, so later views draw over earlier ones, then loads
	 * animations and handlers and reads the Intent last; layout sizes must be set before any view
	 * uses them, and speedLabel must be placed before the speed icons read its margin.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Lane group 1: keys 24-25, 36-37, 48-49, 60-61, 72-73, 84-85, 96-97
	List lane1List = Arrays.asList(new Integer[]{24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97});
	
	// Lane group 2: keys 26-27, 38-39, 50-51, 62-63, 74-75, 86-87, 98-99
	List lane2List = Arrays.asList(new Integer[]{26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99});
	
	// Lane group 3: keys 28, 40, 52, 64, 76, 88, 100
	List lane3List = Arrays.asList(new Integer[]{28, 40, 52, 64, 76, 88, 100});
	
	// Lane group 4: keys 29-30, 41-42, 53-54, 65-66, 77-78, 89-90, 101-102
	List lane4List = Arrays.asList(new Integer[]{29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102});
	
	// Lane group 5: keys 31-32, 43-44, 55-56, 67-68, 79-80, 91-92, 103-104
	List lane5List = Arrays.asList(new Integer[]{31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104});
	
	// Lane group 6: keys 33-34, 45-46, 57-58, 69-70, 81-82, 93-94, 105-106
	List lane6List = Arrays.asList(new Integer[]{33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106});
	
	// Lane group 7: keys 35, 47, 59, 64, 71, 83, 95, 107
	List lane7List = Arrays.asList(new Integer[]{35, 47, 59, 64, 71, 83, 95, 107});
	
	laneGroups = new ArrayList<>();
	// As a List of Integer, specialKeys answers contains for an autoboxed int key.
	specialKeys = Arrays.asList(blackNoteKeys);
	
	laneGroups.add(lane1List);
	laneGroups.add(lane2List);
	laneGroups.add(lane3List);
	laneGroups.add(lane4List);
	laneGroups.add(lane5List);
	laneGroups.add(lane6List);
	laneGroups.add(lane7List);
	
	app = (MyiApplication) getApplication();
	// When app.isPaused() is false, the launcher activity is started with CLEAR_TOP and the
	// activity list is reset with this activity in it; creation still carries on below.
	if(!app.isPaused()){
	Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	
	MyiApplication app = ((MyiApplication) getApplication());
	app.initActivities();
	app.getActivities().add(this);
	}	
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	// requestWindowFeature must run before setContentView, as Android throws once content has been
	// added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	app = (MyiApplication) getApplication();
	app.getActivities().add(this);  
	
	DisplayMetrics dm = new DisplayMetrics();  
	getWindowManager().getDefaultDisplay().getMetrics(dm);  
	
	screenHeight = dm.heightPixels; 
	// Sizes follow the display height; at 1080 px, quarterHeight is 264, smallMargin 42,
	// centerSize 270, noteHeightPx 72.0, slideDistance 300 and spacing 52.
	quarterHeight = (int) (0.24444444477558136 * screenHeight);
	smallMargin = (int) (screenHeight * 0.03888889029622078);
	int centerSize = (int) (0.25 * screenHeight);
	int centerHeight = (int) (screenHeight * 0.25);
	noteHeightPx = 0.06666667014360428 * screenHeight;
	slideDistance = screenHeight * 300 / 1080;
	int spacing = (int) (screenHeight * 0.0486111119389534);
	
	halfScreenHeight = screenHeight/2;
	
	screenWidth = dm.widthPixels;  
	halfScreenWidth = screenWidth/2;
	
	// Seven equal lanes with black keys two thirds of a lane wide: 154 and 102 px at width 1080,
	// any remainder of the division left at the right edge.
	laneWidth = screenWidth / 7;
	 
	noteWidth = laneWidth * 2 / 3;
	 
	hitLineY = (int) (halfScreenHeight + noteHeightPx);
	 
	lowerHitLineY = (int) (hitLineY + noteHeightPx);
	
	bottomPanelHeight = screenHeight - lowerHitLineY;
	
	noteHeight = bottomPanelHeight*9/14;
	
	missLineY = (int) (screenHeight - noteHeightPx);
	
	pressedKeys = new boolean[21]; 
	
	smallIconWidth = screenHeight*13/1080;
	smallIconHeight = screenHeight*34/1080;
	
	// At a 1080 px height the life icons are 48 px square and the small speed icons 13 by 34.
	lifeIconSize = screenHeight*120*2/5400;
	
	for(int i = 0; i < pressedKeys.length; i++){
	pressedKeys[i] = false;
	}
	
	pressedFingers = new int[10];
	
	for(int i = 0; i < pressedFingers.length; i++){
	pressedFingers[i] = -1;
	}
	random = new Random();
	
	detectFrames = this.baseSpeed*4;
	
	startStage = ShowTimeActivity.drawableCount;
	
	gameLayout = new FrameLayout(this);//帧布局  
	FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); //定义为全屏
	gameLayout.setLayoutParams(param);
	gameLayout.setBackgroundResource(R.drawable.waterfall_bg);
	setContentView(gameLayout);
	gameLayout.setClickable(true);
	// All touch input goes through one BoardTouchListener on the full-screen layout.
	gameLayout.setOnTouchListener(new BoardTouchListener(this));
	
	/**********information************/
	//展示歌曲名字
	titleLabel = new TextView(this);
	titleLabel.setGravity(Gravity.CENTER);
	
	titleLabel.setTypeface(MyiApplication.fontTypeface);
	titleLabel.setTextColor(-1);
	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
	        FrameLayout.LayoutParams.WRAP_CONTENT,
	        FrameLayout.LayoutParams.WRAP_CONTENT);
	layoutParams.gravity = Gravity.LEFT|Gravity.TOP;
	layoutParams.leftMargin = 5;
	layoutParams.topMargin = 5;
	gameLayout.addView(titleLabel, layoutParams);
	
	bpmLabel = new TextView(this);
	bpmLabel.setGravity(Gravity.CENTER);
	
	bpmLabel.setTypeface(MyiApplication.fontTypeface);
	bpmLabel.setTextColor(-1);
	FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(screenWidth*50/1080,
	        FrameLayout.LayoutParams.WRAP_CONTENT);
	layoutParams2.gravity = Gravity.LEFT|Gravity.TOP;
	layoutParams2.leftMargin = screenWidth/2+screenWidth*40/1080;
	layoutParams2.topMargin = 5;
	gameLayout.addView(bpmLabel, layoutParams2);
	//图标
	iconView = new PianoImageView(this);
	setBackgroundCompat(iconView, MyiApplication.progressBarBackground);
	FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(
	screenWidth*40/1080,
	screenWidth*40/1080);
	iconLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
	iconLayoutParams.leftMargin = screenWidth/2;
	iconLayoutParams.topMargin = 0;
	gameLayout.addView(iconView, iconLayoutParams);
	
	//速度标签
	speedLabel = new TextView(this);
	
	speedLabel.setGravity(Gravity.CENTER);
	
	speedLabel.setTypeface(MyiApplication.fontTypeface);
	speedLabel.setTextColor(Color.WHITE);
	FrameLayout.LayoutParams speed_lable_Params = new FrameLayout.LayoutParams(
	laneWidth,
	FrameLayout.LayoutParams.WRAP_CONTENT);
	speed_lable_Params.gravity = Gravity.LEFT|Gravity.TOP;
	speed_lable_Params.leftMargin = screenWidth-laneWidth;
	speed_lable_Params.topMargin = 5; 
	gameLayout.addView(speedLabel, speed_lable_Params);
	
	levelLabel = new TextView(this);
	
	levelLabel.setGravity(Gravity.CENTER);
	
	levelLabel.setTypeface(MyiApplication.fontTypeface);
	levelLabel.setTextColor(Color.WHITE);
	FrameLayout.LayoutParams level_lable_Params = new FrameLayout.LayoutParams(
	laneWidth,
	FrameLayout.LayoutParams.WRAP_CONTENT);
	level_lable_Params.gravity = Gravity.LEFT|Gravity.TOP;
	level_lable_Params.leftMargin = screenWidth-laneWidth;
	level_lable_Params.topMargin = screenHeight*50/1080; 
	gameLayout.addView(levelLabel, level_lable_Params);
	
	PianoImageView every_run_centerview = new PianoImageView(this);
	setBackgroundCompat(every_run_centerview, MyiApplication.alaNote1);
	// A full-width bar one noteHeightPx tall fills the band between the hit line and the lower
	// line.
	FrameLayout.LayoutParams dotbottomParams = new FrameLayout.LayoutParams(screenWidth, (int) noteHeightPx);
	dotbottomParams.gravity = Gravity.LEFT|Gravity.TOP;
	dotbottomParams.leftMargin = 0;
	dotbottomParams.topMargin = hitLineY;
	gameLayout.addView(every_run_centerview, dotbottomParams);
	//底部
	bottomPanel = new FrameLayout(this);
	bottomPanel.setBackgroundColor(Color.BLACK);
	FrameLayout.LayoutParams bottom_panel_params = new FrameLayout.LayoutParams(screenWidth, bottomPanelHeight);
	bottom_panel_params.gravity = Gravity.LEFT|Gravity.TOP;
	bottom_panel_params.leftMargin = 0;
	bottom_panel_params.topMargin = screenHeight-bottomPanelHeight;
	gameLayout.addView(bottomPanel, bottom_panel_params);
	// White keys fill the panel lane by lane and go into keyViews in lane order, which is what
	// makes findNoteIndexAt's index a lane number.
	int position;
	// 白键
	for(int i = 0; i < 7; i++){
	PianoImageView board_hight_bg_view = new PianoImageView(this);
	setBackgroundCompat(board_hight_bg_view, MyiApplication.pianoKeyWhite);
	FrameLayout.LayoutParams normalWhiteKeysParams = new FrameLayout.LayoutParams(
	laneWidth,
	bottomPanelHeight);
	normalWhiteKeysParams.gravity = Gravity.LEFT|Gravity.TOP;
	normalWhiteKeysParams.leftMargin = laneWidth*i;
	normalWhiteKeysParams.topMargin = screenHeight-bottomPanelHeight;
	gameLayout.addView(board_hight_bg_view, normalWhiteKeysParams);
	keyViews.add(board_hight_bg_view);
	position = normalWhiteKeysParams.leftMargin;
	viewsByPosition.put(position, board_hight_bg_view);//易于查询
	} 
	
	// 黑键，第三个位置没有黑键
	for(int j = 1; j < 7; j++){
	// No black key goes on the boundary after the third white key, leaving five on boundaries 1,
	// 2, 4, 5 and 6, each starting laneWidth/3 left of it (103 px for the first at width 1080),
	// the same lefts getLanePosition gives black-key tiles.
	if(j == 3) continue;	
	final PianoImageView board_hight_bg_view = new PianoImageView(this);
	setBackgroundCompat(board_hight_bg_view, MyiApplication.pianoKeyBlack);
	FrameLayout.LayoutParams blackKeysParams = new FrameLayout.LayoutParams(
	noteWidth,
	noteHeight);
	blackKeysParams.gravity = Gravity.LEFT|Gravity.TOP;
	blackKeysParams.leftMargin = laneWidth*j-laneWidth*2/6;
	blackKeysParams.topMargin = screenHeight-bottomPanelHeight;
	
	gameLayout.addView(board_hight_bg_view, blackKeysParams);
	blackKeyViews.add(board_hight_bg_view);
	
	position = blackKeysParams.leftMargin;	
	viewsByPosition.put(position, board_hight_bg_view);//易于查询
	}
	
	progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal); 
	// The bar fills towards GameConfig.lastTick and sits 6 px tall just above the hit line.
	progressBar.setMax(GameConfig.lastTick);
	progressBar.setProgress(0);
	progressBar.setProgressDrawable(MyiApplication.progressBarRed);
	FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
	FrameLayout.LayoutParams.MATCH_PARENT,
	6);
	progressBarParams.gravity = Gravity.LEFT|Gravity.TOP;
	progressBarParams.leftMargin = 0;
	progressBarParams.topMargin = hitLineY-5;
	gameLayout.addView(progressBar, progressBarParams);
	
	// Both top-bar bitmaps are the first two line images scaled to screen width by 6 px; the hit
	// line and lower line views both show the first.
	InputStream iss = this.getResources().openRawResource(lineImages[0]);
	Bitmap bmp = BitmapFactory.decodeStream(iss);
	topBarBitmap = scaleRotateBitmap(bmp, screenWidth, 6.0, 0.0F);
	bmp.recycle();
	iss = this.getResources().openRawResource(lineImages[1]);
	bmp = BitmapFactory.decodeStream(iss);
	topBarBitmap2 = scaleRotateBitmap(bmp, screenWidth, 6.0, 0.0F);
	bmp.recycle();
	
	hitLineView = new PianoImageView(this);
	rippleAnimation = new AnimationDrawable();
	// Three frames, one per lineImages entry, 500 ms each; flameAnimation below is built the same
	// way.
	for (int i = 0; i < lineImages.length; i++){
	iss = this.getResources().openRawResource(lineImages[i]);
	bmp = BitmapFactory.decodeStream(iss);
	Bitmap bmpOut = scaleRotateBitmap(bmp, screenWidth, 6.0, 0.0F);
	bmp.recycle();
	BitmapDrawable drawable_2 = new BitmapDrawable(getResources(), bmpOut);
	rippleAnimation.addFrame(drawable_2, 500);
	}
	hitLineView.setImageBitmap(topBarBitmap);
	FrameLayout.LayoutParams centerParams3 = new FrameLayout.LayoutParams(screenWidth, 6);
	centerParams3.gravity = Gravity.LEFT|Gravity.TOP;
	centerParams3.leftMargin = 0;
	centerParams3.topMargin = hitLineY;
	gameLayout.addView(hitLineView, centerParams3);
	
	blockDrawables = new ArrayList<>();
	// Only the first four of the six block images are loaded, each scaled to one lane by one note
	// height (154 by 72 at 1080 px).
	for(int i = 0; i < 4; i++){
	  iss = this.getResources().openRawResource(block1Images[i]);
	  bmp = BitmapFactory.decodeStream(iss);
	  Bitmap noteDrawable = scaleRotateBitmap(bmp, laneWidth, noteHeightPx, 0.0F);
	  bmp.recycle();
	  ///位图转可绘制图
	  BitmapDrawable drawable = new BitmapDrawable(getResources(), noteDrawable);
	  blockDrawables.add(drawable);
	}
	lowerLineView = new PianoImageView(this);
	flameAnimation = new AnimationDrawable();
	for (int i = 0; i < lineImages.length; i++){
	iss = this.getResources().openRawResource(lineImages[i]);
	bmp = BitmapFactory.decodeStream(iss);
	Bitmap bmpOut0 = scaleRotateBitmap(bmp, screenWidth, 6.0, 0.0F);
	bmp.recycle();
	BitmapDrawable drawable_0 = new BitmapDrawable(getResources(), bmpOut0);
	flameAnimation.addFrame(drawable_0, 500);
	}
	lowerLineView.setImageBitmap(topBarBitmap);
	FrameLayout.LayoutParams centerParams4 = new FrameLayout.LayoutParams(screenWidth, 6);
	centerParams4.gravity = Gravity.LEFT|Gravity.TOP;
	centerParams4.leftMargin = 0;
	centerParams4.topMargin = lowerHitLineY;
	gameLayout.addView(lowerLineView, centerParams4);
	
	// 随机位置闪烁的星星
	for (int i = 0; i < 4; i++){
	// Four two-frame stars at random spots, left in 0 to 809 and top in 0 to 561 at 1080 by 1080;
	// nextInt needs hitLineY above 50.
	PianoImageView powerIcon = new PianoImageView(this);
	AnimationDrawable frameAnimationDrawable = new AnimationDrawable();
	for (int j = 0; j < startImages.length; j++){
	iss = this.getResources().openRawResource(startImages[j]);
	bmp = BitmapFactory.decodeStream(iss);
	Bitmap bmpOut = cropBitmap(bmp, new Rect(0, 0, spacing, spacing), Bitmap.Config.ARGB_4444);
	bmp.recycle();
	frameAnimationDrawable.addFrame(new BitmapDrawable(getResources(), bmpOut), 100);
	}
	frameAnimationDrawable.setOneShot(false);//是否循环播放
	setBackgroundCompat(powerIcon, frameAnimationDrawable);
	FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
	FrameLayout.LayoutParams.WRAP_CONTENT,
	FrameLayout.LayoutParams.WRAP_CONTENT);
	layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
	layoutParam.leftMargin = random.nextInt(screenWidth/4*3);
	layoutParam.topMargin = random.nextInt(hitLineY-50);
	gameLayout.addView(powerIcon, layoutParam);
	frameAnimationDrawable.start();// 启动动画
	}
	
	// Three centre views stack at one centerSize square, centred across the width, with their top
	// at a quarter of the height (270 at 1080 px).
	centerView = new PianoImageView(this);
	centerBitmaps.add(centerBitmap);
	FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(centerSize, centerSize);
	centerParams.gravity = Gravity.LEFT | Gravity.TOP;
	centerParams.leftMargin = halfScreenWidth - centerSize/2;
	centerParams.topMargin = halfScreenHeight/2;
	gameLayout.addView(centerView, centerParams);
	centerView2 = new PianoImageView(this);
	FrameLayout.LayoutParams centerParams2 = new FrameLayout.LayoutParams(centerSize, centerSize);
	centerParams2.gravity = Gravity.LEFT | Gravity.TOP;
	centerParams2.leftMargin = halfScreenWidth - centerSize/2;
	centerParams2.topMargin = halfScreenHeight/2;
	gameLayout.addView(centerView2, centerParams2);
	
	centerView3 = new PianoImageView(this);
	FrameLayout.LayoutParams centerParams5 = new FrameLayout.LayoutParams(centerSize, centerSize);
	centerParams5.gravity = Gravity.LEFT | Gravity.TOP;
	centerParams5.leftMargin = halfScreenWidth - centerSize/2;
	centerParams5.topMargin = halfScreenHeight/2;
	gameLayout.addView(centerView3, centerParams2);
	
	hitEffectView = new PianoImageView(this);
	FrameLayout.LayoutParams hitEffectViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	hitEffectViewParams.gravity = Gravity.LEFT | Gravity.TOP;
	hitEffectViewParams.leftMargin = screenWidth/4*3;
	// Starts 500 px above the top edge, out of view.
	hitEffectViewParams.topMargin = -500;
	gameLayout.addView(hitEffectView, hitEffectViewParams);
	
	// fadeInSet pops the view from nothing to full size in 200 ms while fading it over 400 ms;
	// fill-after leaves it invisible.
	ScaleAnimation scaleAnimation2 = new ScaleAnimation(
	    0.0f, 1.0f,
	    0.0f, 1.0f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	scaleAnimation2.setDuration(200);
	AlphaAnimation alphaAnimation_l = new AlphaAnimation(1.0f, 0.0f);
	alphaAnimation_l.setDuration(400);
	
	fadeInSet = new AnimationSet(true);
	fadeInSet.addAnimation(scaleAnimation2);
	fadeInSet.addAnimation(alphaAnimation_l);
	fadeInSet.setFillEnabled(true);
	fadeInSet.setFillAfter(true);
	
	//swipeL
	TranslateAnimation translateAnimation3 = new TranslateAnimation(0.0f, -slideDistance, 0.0f, -slideDistance);
	translateAnimation3.setDuration(200);
	
	ScaleAnimation scaleAnimation_l3 = new ScaleAnimation(
	    0.1f, 1.0f, // 开始和结束时x方向的缩放比例
	    0.1f, 1.0f, // 开始和结束时y方向的缩放比例
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	scaleAnimation_l3.setDuration(200);
	
	RotateAnimation rotateAnimation_l3 = new RotateAnimation(0f, -45f);
	rotateAnimation_l3.setDuration(200);
	
	AlphaAnimation alphaAnimation_l3 = new AlphaAnimation(1.0f, 0.0f);
	alphaAnimation_l3.setDuration(400);
	
	leftSwingSet = new AnimationSet(true);
	leftSwingSet.setInterpolator(new LinearInterpolator());
	leftSwingSet.setFillEnabled(true);
	leftSwingSet.setFillAfter(true);
	leftSwingSet.addAnimation(translateAnimation3);
	leftSwingSet.addAnimation(scaleAnimation_l3);
	leftSwingSet.addAnimation(rotateAnimation_l3);
	leftSwingSet.addAnimation(alphaAnimation_l3);
	
	//swipeR
	TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, slideDistance, 0.0f, -slideDistance);
	translateAnimation2.setDuration(200);
	
	ScaleAnimation scaleAnimation_r2 = new ScaleAnimation(
	    0.1f, 1.0f, // 开始和结束时x方向的缩放比例
	    0.1f, 1.0f, // 开始和结束时y方向的缩放比例
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	scaleAnimation_r2.setDuration(200);
	
	RotateAnimation rotateAnimation_r2 = new RotateAnimation(0f, 45f);
	rotateAnimation_r2.setDuration(200);
	
	AlphaAnimation alphaAnimation_r2 = new AlphaAnimation(1.0f, 0.0f);
	alphaAnimation_r2.setDuration(400);
	
	rightSwingSet = new AnimationSet(true);
	rightSwingSet.setInterpolator(new LinearInterpolator());
	rightSwingSet.setFillEnabled(true);
	rightSwingSet.setFillAfter(true);
	rightSwingSet.addAnimation(translateAnimation2);
	rightSwingSet.addAnimation(scaleAnimation_r2);
	rightSwingSet.addAnimation(rotateAnimation_r2);
	rightSwingSet.addAnimation(alphaAnimation_r2);
	
	// fallSet lifts the view 50 px while shrinking it to about a tenth and fading it;
	// fireAnimation below stretches a view tenfold in width only and fades it over noteDuration,
	// 300 ms.
	TranslateAnimation translateAnimation4 = new TranslateAnimation(0.0f, 0.0f, 0.0f, -50.0f);
	translateAnimation4.setDuration(200);
	ScaleAnimation scaleAnimation = new ScaleAnimation(
	    1.0f, 0.11f, // 开始和结束时x方向的缩放比例
	    1.0f, 0.1f, // 开始和结束时y方向的缩放比例
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	scaleAnimation.setDuration(200);
	AlphaAnimation alphaAnimation4 = new AlphaAnimation(1.0f, 0.0f);
	alphaAnimation4.setDuration(400);
	fallSet = new AnimationSet(true);
	fallSet.setInterpolator(new LinearInterpolator());
	fallSet.setFillEnabled(true);
	fallSet.setFillAfter(true);
	fallSet.addAnimation(translateAnimation4);
	fallSet.addAnimation(scaleAnimation);
	fallSet.addAnimation(alphaAnimation4);
	
	AlphaAnimation alphaAnimation_f = new AlphaAnimation(1.0f, 0.0f);
	alphaAnimation_f.setDuration(noteDuration);
	
	ScaleAnimation scaleAnimation_f =
	new ScaleAnimation(
	1.0f, 10.0f, // 开始和结束时x方向的缩放比例
	1.0f, 1.0f, // 开始和结束时y方向的缩放比例
	ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	scaleAnimation_f.setDuration(noteDuration);
	fireAnimation = new AnimationSet(true);
	fireAnimation.setInterpolator(new LinearInterpolator());
	fireAnimation.setFillEnabled(true);
	fireAnimation.setFillAfter(true);
	fireAnimation.addAnimation(alphaAnimation_f);
	fireAnimation.addAnimation(scaleAnimation_f);
	
	levelUpHandler = new RemoveViewHandler4(this);
	gameOverHandler = new ViewRemovalHandler3(this);
	hitHandler = new ScaleEffectHandler2(this);
	missHandler = new MissEffectHandler(this);
	resultHandler = new VisibilityHandler4(this);
	infoViewHandler = new ResultMessageHandler(this);
	exitHandler = new ExitHandler(this);
	sequenceHandler = new ItemLayoutHandler2(this);
	tickHandler = new LayoutRefreshHandler2(this);
	timerHandler = new GameStateHandler(this);
	pauseHandler = new HitEffectHandler(this);
	// finishHandler and timerHandler are two separate GameStateHandler instances.
	finishHandler = new GameStateHandler(this);
	
	Intent intent = this.getIntent();
	songTitle = intent.getStringExtra("name");
	this.noteSpaceTime = intent.getIntExtra("note_space_time", 500);
	songId = intent.getIntExtra("_id", 0);

	bpm = intent.getIntExtra("bpm", 0);
	// A bpm of 100 allows 5 misses; any bpm under 20 gives 0, and bpmLabel shows the value.
	remainingNotes = bpm/20;  
	bpmLabel.setText(String.valueOf(remainingNotes));  
	
	bestScore = intent.getIntExtra("score", 0);//当前歌曲纪录
	// maxSpeed is a shared application field, set here per song and read by the coin formula in
	// showResultScreen.
	if(bestScore == 0){
	MyiApplication.maxSpeed = 10;
	}else{
	MyiApplication.maxSpeed = 5;
	}
	
	isLocked = intent.getBooleanExtra("lock", false);
	isEnd = intent.getBooleanExtra("is_end", false);
	switchLast = intent.getIntExtra("switch_last", 0);
	noteFront = intent.getIntExtra("note_front", 0);
	detectFrames = this.baseSpeed*4;
	// Everything below sits in a try with an empty catch, so a missing extras Bundle or a failed
	// cast skips the rest quietly, leaving melodyMap null and gameTimer unset.
	try {
	Bundle b = getIntent().getExtras();//返回此intent中包含的extras.
	Serializable serialBackMelody = b.getSerializable("serial_back_melody");
	Serializable serialMelody = b.getSerializable("serial_melody");
	b.getSerializable("sequence_speed"); 
	songName = (String) b.getSerializable("name");//返回当前歌曲的名字
	tableName = (String) b.getSerializable("table");
	titleLabel.setText(songName);
	
	// Both melody maps must be present; without either the activity finishes.
	if(serialMelody != null && serialBackMelody != null){
	 melodyMap = (HashMap) serialMelody;//序列化对象还原成类对象
	 totalNotes = melodyMap.size();
	 spawnCount = 0;  
	 if(GameConfig.changeSpeed == 2){
	 // In mode 2, one spawn is counted per 18 song ticks, and 20 small icons are placed right to
	 // left, ending at the speed label.
	 spawnCount = GameConfig.lastTick/18;
	for(int i = 0; i < 20; i++){
	PianoImageView back_speed_icon = new PianoImageView(this);
	back_speed_icon.setVisibility(View.GONE);
	setBackgroundCompat(back_speed_icon, (Drawable) MyiApplication.recordedNotes.get(i));
	FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
	smallIconWidth,	smallIconHeight);
	layoutParam.gravity = Gravity.LEFT|Gravity.TOP;
	// At width 1080 the speed label starts at 926, so icon 0 lands at 926 - 20*13 = 666 and icon
	// 19 at 913, with the speed title a lane further left at 512; icons take drawables 0 to 19 of
	// MyiApplication.recordedNotes.
	layoutParam.leftMargin = ((FrameLayout.LayoutParams) speedLabel.getLayoutParams()).leftMargin - (20-i)*smallIconWidth;
	layoutParam.topMargin = 0;
	gameLayout.addView(back_speed_icon, layoutParam);
	speedIcons.add(back_speed_icon);
	}
	 
	final TextView speed_title = new TextView(this);
	speed_title.setText(getResources().getString(R.string.speed));
	speed_title.setTypeface(MyiApplication.fontTypeface);
	speed_title.setGravity(Gravity.RIGHT);
	speed_title.setTextColor(Color.WHITE);
	FrameLayout.LayoutParams speed_title_param = new FrameLayout.LayoutParams(laneWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
	speed_title_param.gravity = Gravity.LEFT|Gravity.TOP;
	speed_title_param.leftMargin = ((FrameLayout.LayoutParams) ((PianoImageView) speedIcons.get(0)).getLayoutParams()).leftMargin - laneWidth;
	speed_title_param.topMargin = 0;
	gameLayout.addView(speed_title, speed_title_param);
	}
	
	  backMelodyMap = (HashMap) serialBackMelody;
	  resetGame();
	}	else{
	finish();
	}
	} 
	catch (Exception e){}
	}
	
	@Override
	protected void onDestroy() {
	super.onDestroy();
	
	Log.d("abc", "onDestroy");
	
	// Quitting the looper lets gameHandler's HandlerThread end; before the first resume there is
	// no handler to quit.
	if(gameHandler != null){
	gameHandler.getLooper().quit();
	}
	// The queue looper thread ends once its loop flag is down and its looper quits; until that
	// thread has made its handler, exitHandler is the main thread's ExitHandler.
	canSpawn = false;
	if(exitHandler instanceof ItemQueueHandler2){
	exitHandler.getLooper().quit();
	}
	
	gameLayout.removeAllViews();
	System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the back key before game over acts: while running it stops play and shows a dialog that
	// neither the back key nor an outside touch can dismiss, whose two buttons get
	// PlayAgainClickListener and ExitClickListener4 with the dialog. Every key returns false.
	if( !isGameOver){
	if(keyCode == KeyEvent.KEYCODE_BACK){
	synchronized (pendingNotes) {
	Iterator iterator0 = pendingNotes.iterator();
	while( iterator0.hasNext()){
	PianoImageView fallingNote = (PianoImageView) iterator0.next();
	}
	}
	
	//暂停游戏并且显示暂停框
	if(isRunning){
	isRunning = false;
	final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
	Window window = dialog.getWindow();
	window.setWindowAnimations(R.style.dialogWindowAnim);
	
	dialog.setCancelable(false);
	
	window.setContentView(R.layout.alter_diaglo_pause);
	dialog.setCanceledOnTouchOutside(false);
	LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause, null);
	
	ImageButton pause = (ImageButton) window.findViewById(R.id.pause);
	ImageButton exit = (ImageButton) window.findViewById(R.id.exit);
	pause.setOnClickListener(new PlayAgainClickListener(this, dialog));
	exit.setOnClickListener(new ExitClickListener4(this, dialog));
	
	dialog.show();
	}           
	}
	}
	return false;
	}
	
	@Override
	protected void onPause() {
	super.onPause();
	// Pausing only clears isRunning, and resuming sets it again if it was set. The handler thread
	// and loop stay alive.
	runningBeforePause = isRunning;
	isRunning = false;
	}
	
	@Override
	protected void onResume() {
	super.onResume();
	// With MyiApplication.sessionMap null, the launcher activity is restarted with CLEAR_TOP and
	// the activity list reset as in onCreate; the rest of onResume still runs.
	if(MyiApplication.sessionMap == null){
	Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	MyiApplication myiApp = ((MyiApplication) this.getApplication());
	myiApp.initActivities();
	myiApp.getActivities().add(this);
	}  
	// The first resume builds the loop: LooperThread4 starts, a HandlerThread named
	// gameHandlerThread backs gameHandler, and gameTimer is posted 2000 ms later. Later resumes
	// only restore isRunning if it was set at onPause, so a game stopped by the back dialog had it
	// false then and stays paused.
	if(gameHandler == null){
	
	new LooperThread4(this).start();
	HandlerThread sessionThread = new HandlerThread("gameHandlerThread");
	sessionThread.start();
	gameHandler = new Handler(sessionThread.getLooper());
	
	gameHandler.postDelayed(gameTimer, 2000);
	}else if(runningBeforePause){
	isRunning = true;
	}
	runningBeforePause = false;
	}
	
	@Override
	protected void onStop() {
	super.onStop();
	Log.d("abc", "onStop");
	}
	
	}
