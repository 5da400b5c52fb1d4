/*
 * Runs a falling-note rhythm game on a split screen and then shows its result screen. onCreate
 * measures the display and derives the judge, second and miss lines and the lane width from it. It
 * builds the top bar, seven bottom lanes, line and star decorations and the effect views, reads
 * the song maps and settings from the launching Intent, and calls resetGame to prepare a GameLoop.
 * onResume starts the worker threads and posts that loop two seconds later. updateNotes moves
 * every note down one pixel per call, costs a life for each unpressed note that reaches the miss
 * line, and hands view changes to the UI thread through small Runnable tasks. checkLevelClear
 * signals finishHandler once the last tick has passed and all note lists are empty; showWinResult
 * and showLoseResult store scores in the songs_1.db SQLite file and lay out result views, revealed
 * later by delayed handler messages. The running flag is shared by the loop, the lifecycle methods
 * and the back key, and it pauses play.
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
import android.widget.FrameLayout.LayoutParams;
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

@SuppressLint("NewApi")
public class SYNCActivity extends Activity {
	/**
	 * Static, so these counters outlive this activity and are shared by any instance; resetGame
	 * zeroes only hitCount and perfectCount, so missStreak and notesPlayed keep their values.
	 */
	public static int hitCount = 0, missStreak = 0, perfectCount = 0, notesPlayed = 0;//击中计数、错过连击、完美计数、音符播放
	/**
	 * Set from System.nanoTime() in resetGame, so it is in nanoseconds and only useful for
	 * differences against other nanoTime readings.
	 */
	public long startTime;//游戏开始时间
	Runnable startRunnable;
	long lastTickTime;
	int noteSpeed;
	long scrollTime,pauseDuration; //滑动时间、暂停时间
	TextView titleText, tempoText, scoreText, timeText; // 	标题、速度、分数、时间 文本
	float slideDistance; //滑动距离
	int misses;
	int melodyCount;
	/**
	 * Derived in onCreate as half the screen height plus one lineUnit; on a 1080-pixel-high screen
	 * that is 540 + 72 = 612.
	 */
	int judgeLineY; // 判定线Y坐标
	/**
	 * One lineUnit below judgeLineY (684 at 1080 high); the black bottom area and the lanes start
	 * here.
	 */
	private int secondLineY;	//第2分割线y坐标
	/**
	 * Height from secondLineY to the bottom edge (1080 - 684 = 396); also used as the vertical
	 * extent in the lane and note hit tests.
	 */
	private int lowerHeight;
	/**
	 * One lineUnit above the bottom edge; (int)(1080 - 72.0000037) truncates to 1007 on a
	 * 1080-pixel-high screen.
	 */
	int missLineY;
	private int smallOffset; //小偏移量
	private int mediumOffset; //中偏移量
	/**
	 * About one fifteenth of the screen height, kept as a double so later sums truncate only once.
	 */
	double lineUnit; // 线单位高度
	FrameLayout gameLayout;//游戏活动画布
	private FrameLayout bottomLayout;//底部画布
	/**
	 * Ten slots, all set to -1 in onCreate.
	 */
	int[] laneTouchIds;//每个音轨触摸事件ID
	Handler gameThreadHandler; //游戏线程处理
	Handler scoreHandler; //分数处理
	Handler effectHandler;
	Handler finishHandler; //游戏结束处理
	private Handler resultHandler;
	int melodyIndex;
	Vibrator vibrator;
	AnimationDrawable lineAnimation;
	AnimationDrawable backLineAnimation;
	Bitmap topLineBitmap;
	Bitmap bottomLineBitmap;
	List blockDrawables;
	int lifeIconX;//生命图标X坐标
	int lifeIconY;//生命图标y坐标
	int lifeIconSize;  //生命图标尺寸
	private int screenHeight; //屏幕高度
	private int halfScreenHeight; //半屏高度
	private int screenWidth; //屏幕宽度
	private int centerX; //屏幕中心点
	/**
	 * Screen width divided by seven with integer division, so at 1920 wide each lane is 274 pixels
	 * and the seven lanes cover 1918 pixels.
	 */
	int laneWidth; // 每个音轨宽度
	int noteHeight;
	int songId;//歌曲ID
	private int noteFront;
	Random random; //随机对象
	ProgressBar progressBar;
	int score;
	int bonusScore;
	private int bestScore; //最好分数
	/**
	 * checkLevelClear ends a level only when this is 1 or 2; any other value from the Intent never
	 * triggers the finish message there.
	 */
	int switchLast;//有无上下曲
	int bpm;//节奏 /分钟
	private boolean locked; //锁定状态
	private boolean isEnd;//是否结尾段
	MyiApplication app;
	private Handler lifeHandler;
	private Handler laneHandlerB, laneHandlerC; //音轨处理
	private Handler judgeHandler;
	private Handler noteHandler;
	private Handler resultFlashHandler;
	Handler bgHandler;
	private Handler comboHandler;
	Handler spareHandler;
	Bitmap placeholderBitmap;
	PianoImageView hitEffectA,hitEffectB,hitEffectC,lineViewA,lineViewB;
	private PianoImageView hiddenView;
	PianoImageView iconView;
	AnimationSet scaleFadeSet; //先放大，后淡出动画集合
	AnimationSet leftSpinSet; //左旋转动画集合
	AnimationSet rightSpinSet; //右旋转动画集合
	AnimationSet dropSet; //先平移，后淡出动画集合
	AnimationSet stretchSet; //先放大，后淡出动画集合
	private String tableName;
	private String songName;//歌曲名称
	int lineHeight;
	int baseLevel, fallSpeed;//下落速度
	int effectIncreaseSpeed, effectDecreaseSpeed, spareCount;
	String songTitle; //歌曲名称
	/**
	 * Filled from the "serial_melody" Intent extra; onCreate finishes the activity when this map
	 * or the back-melody map is missing.
	 */
	HashMap<Integer, ArrayList<int[]>> melodyMap;
	HashMap<Integer, ArrayList<int[]>> backMelodyMap;
	/**
	 * These lists are synchronized wrappers, but iteration still needs an explicit lock on the
	 * list itself, which updateNotes takes around each loop.
	 */
	List<PianoImageView> leftNotes = Collections.synchronizedList(new ArrayList<PianoImageView>()); //下落的音符
	List<PianoImageView> rightNotes = Collections.synchronizedList(new ArrayList<PianoImageView>()); //长按的音符
	List<PianoImageView> pauseNotes = Collections.synchronizedList(new ArrayList<PianoImageView>()); //长按暂停音符
	/**
	 * Holds NoteBatch objects, which updateNotes advances one step per call and drains once they
	 * reach judgeLineY.
	 */
	List holdTails = Collections.synchronizedList(new ArrayList());
	ArrayList<PianoImageView> laneViews = new ArrayList<PianoImageView>(); //音轨视图集合
	ArrayList<Bitmap> bitmapHolder = new ArrayList<Bitmap>();
	private ArrayList spareViews = new ArrayList();
	private ArrayList effectViews = new ArrayList();
	/**
	 * onCreate replaces this with a 21-entry array, all false.
	 */
	boolean[] laneStates = new boolean[22];//方格状态
	boolean running = true, timerActive = true; // 状态
	private boolean runningBeforePause = false;
	int spareIndex = 0;
	/**
	 * Overwritten in onCreate by the "note_space_time" extra, defaulting to 500; flyOutNote uses
	 * twice this value as its slide duration.
	 */
	private int noteSpaceTime = 300; //音符间隔时间
	long holdDuration = 800;
	private int[] verticalLineFrames = { //垂直线帧ID数组
			R.drawable.verticalline,R.drawable.verticalline1,R.drawable.verticalline
	};
	private int[] starFrames = { //星星帧ID数组
			R.drawable.start3, R.drawable.start4
	};
	private int[] blockFramesA = { //方块帧ID数组
			R.drawable.block_1_1,R.drawable.block_1_2,R.drawable.block_1_3,R.drawable.block_1_4,R.drawable.block_1_5,R.drawable.block_1_6,
	};
	private int[] blockFramesB = { //方块帧ID数组
			R.drawable.block_2_1,R.drawable.block_2_2,R.drawable.block_2_3,R.drawable.block_2_4,
	};
	private float speedScale = 1; //速度刻度
	int[] falling_starIds = { //下落星星ID数组
			R.drawable.falling_star1,R.drawable.falling_star2,R.drawable.falling_star3,R.drawable.falling_star4,R.drawable.falling_star5,
	};
	private boolean paused = false; //暂停状态
	int comboCount = 0;
	int gradeLevel = 4;

	//音符分组
	int[] group0Keys = { 24,25,36,37,48,49,60,61,72,73,84,85,96,97 };
	int[] group1Keys = { 26,27,38,39,50,51,62,63,74,75,86,87,98,99 };
	int[] group2Keys = { 28,40,52,64,76,88,100 };
	int[] group3Keys = { 29,30,41,42,53,54,65,66,77,78,89,90,101,102 };
	int[] group4Keys = { 31,32,43,44,55,56,67,68,79,80,91,92,103,104 };
	int[] group5Keys = { 33,34,45,46,57,58,69,70,81,82,93,94,105,106 };
	/**
	 * getLaneIndex tests the groups in order and returns the first match, so 64, listed in both
	 * group 2 and group 6, always maps to lane 2.
	 */
	int[] group6Keys = { 35,47,59,64,71,83,95,107 };
	long lastTapTime = 0; //上次轻敲时间
	long lastJudgeTime = 0; //上一个判定时间
	long pauseStartTime = 0; //暂停时间
	/**
	 * Starts at Long.MAX_VALUE so that any real time compares as earlier.
	 */
	public long nextEventTime = Long.MAX_VALUE;//下次事件时间
	boolean judging = false, holding = false; //判定状态、按住状态
	public long elapsedTime = 0; //运行时间
	HashMap<Integer, PianoImageView> effectMap = new HashMap<Integer, PianoImageView>(); //效果映射
	/**
	 * Read once at construction; setViewBackground uses it to pick the background setter for the
	 * running platform level.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;
	long pointerDownTime = 0;
	boolean holdActive = false;
	int levelCount = 1;
	boolean firstNote = true;
	int spareLevel = 2;
	int spareHits = 0;
	/**
	 * Default only; onCreate sets it to bpm / 20, so a bpm of 120 gives 6 lives and a missing bpm
	 * extra gives 0.
	 */
	int lives = 10;
	int pendingCount = 0; //待处理
	List<PianoImageView> spareNotes = new ArrayList<PianoImageView>();
	long[] vibrationPattern = {
		10, 200
	};
	List<PianoImageView> finishedNotes = new ArrayList<PianoImageView>(); //止停的音符
	int fadeDuration = 300; //渐变时间
	ArrayList<View> resultViews = new ArrayList<View>(); //结果视图
	boolean gameEnded = false; //游戏结束
	List scoreDigitViews = new ArrayList(); //分数数字视图
	List resultStars = new ArrayList(); //结算星级视图
	boolean newRecord = false, recordUpdated = false; //新纪录、记录更新
	/**
	 * Divisor for the diamond ratio and the star grade in showWinResult.
	 */
	int maxScore = 0; //最大分数

	int calcTapScore(int laneIndex, Integer pitch, float volume) {
		// Looks up the object stored for this lane in MyiApplication.sessionMap and passes it the
		// pitch and volume; unboxing a null pitch throws NullPointerException.
		return ((ProgressListener) MyiApplication.sessionMap.get(laneIndex)).adjustStep(pitch.intValue(), volume);
	}

	//原始图片裁剪
	public static Bitmap cropBitmap(Bitmap source, Rect rect,Bitmap.Config config) {
		// The output is exactly the size of rect and the destination rectangle matches it, so the
		// region is copied 1:1 without scaling; any part of rect beyond the source stays
		// transparent.
		int outputWidth = rect.width(), outputHeight = rect.height();
		Bitmap outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight,
				config);
		Canvas canvas = new Canvas(outputBitmap);
		canvas.drawBitmap(source, rect, new Rect(0, 0, outputWidth,
				outputHeight), null);
		return outputBitmap;
	}

	/**
	 * Any failure, such as a lane with no matching entry or an entry of another type, is printed
	 * and ignored, so a miss never stops the caller.
	 */
	void setLaneProgress(int laneIndex, float progress) {
		try {
			((ProgressListener) MyiApplication.sessionMap.get(laneIndex)).applyScale(progress);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	//飞出
	void flyOutNote(PianoImageView bubble,int i) {
		// Case 0 slides the view 2500 pixels right and case 1 slides it 2500 pixels left, each
		// over noteSpaceTime * 2 ms; any other value does nothing. Both cases detach the view and
		// drop it from rightNotes under that list's lock.
		switch (i) {
		case 0://右边
			Animation ca = new TranslateAnimation(0, 2500, 0, 0);
			ca.setDuration(noteSpaceTime * 2);
			AnimationSet aset = new AnimationSet(true);
			aset.addAnimation(ca);
			bubble.startAnimation(aset);

			gameLayout.removeView(bubble);
			synchronized (rightNotes){
				rightNotes.remove(bubble);
			}
			bubble.destroyDrawingCache();
			break;
		case 1://左边
			Animation a = new TranslateAnimation(0, -2500, 0, 0);
			a.setDuration(noteSpaceTime * 2);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(a);
			bubble.startAnimation(set);

			gameLayout.removeView(bubble); 
			synchronized (rightNotes) {
				rightNotes.remove(bubble);		
			}
			bubble.destroyDrawingCache();			
			break;
		default:
			break;
		}
	}


	//重置游戏
	private void resetGame() {
		// Returns the run to its starting state and builds a fresh GameLoop; onResume posts
		// startRunnable, so this must run in onCreate before the first onResume.
		judging = false;
		holding = false;
		elapsedTime = 0;
		hitCount = 0;
		perfectCount = 0;
		timerActive = true;
		running = true;	
		startTime=System.nanoTime();
		startRunnable = new GameLoop(this);
	}

	//获胜
	final void showWinResult() {
		// The stored value is lowered to GameConfig.currentBeatDuration whenever the counter exceeds it, so it
		// only ever decreases here.
		if (GameConfig.currentBeatDuration < MyiApplication.tickCounter) {
			// The counter is narrowed to int and persisted at once through saveFaseBpm.
			MyiApplication.tickCounter=(int)GameConfig.currentBeatDuration;
			MyiApplication.saveFaseBpm(MyiApplication.tickCounter);
		}
		// The same database file is opened here and in showLoseResult; it is closed only at the
		// end of this method.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(this
				.getApplicationContext().getFilesDir().getAbsolutePath()+ "/songs_" + 1 + ".db", null);

		// 刷新最好记录
		if(score > bestScore){
			// Only a score that beats the best score passed in through the "score" extra rewrites
			// the song's row; recordUpdated later triggers the grade update and the best-score
			// flash.
			recordUpdated = true;
			bestScore=score;

			// The grade written to the gread column is capped at 5.
			if(gradeLevel>5){
				gradeLevel=5;
			}
			String sql="update "+ tableName +" set gread='" + gradeLevel + "' where _id="+ songId;
			database.execSQL(sql);
			sql="update "+ tableName +" set score=" + score + " where _id="+ songId;
			database.execSQL(sql);	

			// Reads the song's row back to learn its egname key and whether it is marked as a
			// favorite (favorite == 1).
			String 	sql3="select * from '" + tableName + "' where _id=?";
			Cursor cursor3 = database.rawQuery(sql3, new String[] { songId+ ""});
			cursor3.moveToFirst();
			String egname=cursor3.getString(cursor3.getColumnIndex("egname"));   
			int favorite=cursor3.getInt(cursor3.getColumnIndex("favorite"));                           
			// A favorite played from its own table has its score and grade mirrored into
			// favoritesongs by egname.
			if((!tableName.equals("favoritesongs"))&&(favorite==1)){
				String	sql2="update favoritesongs set score='" + score + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });
				sql2="update favoritesongs set gread='" + gradeLevel + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });	
			}
			else if((tableName.equals("favoritesongs"))&&(favorite==1)){
				// When playing from favoritesongs, the row's tablename column names the source
				// table, and the same score and grade are copied there.
				String tablename=cursor3.getString(cursor3.getColumnIndex("tablename"));
				String sql2="update '" + tablename + "' set score='" + score + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });
				sql2="update '" + tablename + "' set gread='" + gradeLevel + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });	

			}            
			cursor3.close();		
		}

		// 总分记录
		String sql2 = "select * from hh where _id=?";	
		// Row _id 0 of table hh holds the stored total score (gr) and gold (gg), each passed
		// through MyiApplication.crypt with keys 0 and 3 before use.
		Cursor cursor2 = database.rawQuery(sql2,
				new String[] { 0 + ""});
		cursor2.moveToFirst();
		String highScore = cursor2.getString(cursor2
				.getColumnIndex("gr"));
		highScore = MyiApplication.crypt(highScore, 0);
		String gold = cursor2.getString(cursor2
				.getColumnIndex("gg"));
		gold = MyiApplication.crypt(gold, 3);
		cursor2.close();

		// Both decoded values must be decimal integers, otherwise Integer.valueOf throws
		// NumberFormatException here.
		int highScoreVal=Integer.valueOf(highScore);
		int goldVal=Integer.valueOf(gold);
		// newRecord compares the app-wide total from ActivityListview with the stored total,
		// unlike recordUpdated, which compares this song's score.
		if(ActivityListview.highScore > highScoreVal){
			newRecord = true;
			ActivityListview.highScoreUpdated=true;
			sql2 = "update hh set gr='"+ MyiApplication.crypt(String.valueOf(ActivityListview.highScore),0) +"' where _id=0";
			database.execSQL(sql2);
		}

		//显示游戏结束页面
		gameEnded = true; //游戏结束状态
		// Each view built for the result screen is also added to resultViews so it can be found
		// later.
		PianoImageView ca = new PianoImageView(this);
		ca.setBackgroundResource(R.drawable.congratulation); //背景
		LayoutParams ca2 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		ca2.gravity = Gravity.LEFT | Gravity.TOP;
		ca2.leftMargin = 0;
		ca2.topMargin =0;    
		gameLayout.addView(ca, ca2);
		resultViews.add(ca);

		PianoImageView ca3 = new PianoImageView(this);         
		ca3.setBackgroundResource(R.drawable.congratulation_title); //背景
		// Title banner: half the screen wide, one tenth high, centred by a left margin of a
		// quarter width.
		LayoutParams ca4 = new LayoutParams(
				screenWidth / 2,
				screenHeight / 10);
		ca4.gravity = Gravity.LEFT | Gravity.TOP;
		ca4.leftMargin = screenWidth / 4;
		ca4.topMargin = 0;
		gameLayout.addView(ca3, ca4);
		resultViews.add(ca3);


		PianoImageView ca5 = new PianoImageView(this);
		ca5.setBackgroundResource(R.drawable.congr_bg); //背景
		LayoutParams ca6 = new LayoutParams(
				screenWidth * 3 / 4,
				screenHeight / 10 * 8);
		ca6.gravity = Gravity.LEFT | Gravity.TOP;
		ca6.leftMargin = screenWidth / 8;
		ca6.topMargin = screenHeight / 10 * 1;
		gameLayout.addView(ca5, ca6);
		resultViews.add(ca5);

		//歌名框
		TextView ca7 = new TextView(this);
		ca7.setGravity(Gravity.CENTER);
		ca7.setTextColor(Color.WHITE);

		ca7.setBackgroundResource(R.drawable.congr_itembg); //背景
		LayoutParams ca8 = new LayoutParams(
				screenWidth/3,screenHeight/10);
		ca8.gravity = Gravity.LEFT | Gravity.TOP;
		// Without a new record the name box is centred (half width minus half its own width); with
		// one it shifts to a quarter width to leave room for the right-hand record column.
		if(!newRecord){
			ca8.leftMargin = screenWidth/2 - screenWidth/3/2;
		}
		else {
			ca8.leftMargin = screenWidth/4;
		}
		ca8.topMargin = screenHeight/10 * 2;
		gameLayout.addView(ca7, ca8);
		resultViews.add(ca7);

		ca7.setText(songTitle);

		//循环显示分数
		int scoreStrLen=String.valueOf(score).length();    
		// One image view per decimal digit of score, each showing the digit's bitmap from
		// GameConfig.bitmapTiles.
		for(int i=0; i<scoreStrLen; ++i)
		{
			PianoImageView ca11 = new PianoImageView(this);
			LayoutParams ca12 =	new LayoutParams(
					screenWidth/20,screenWidth/20*3/2);  
			ca12.gravity = Gravity.LEFT | Gravity.TOP;
			if(!newRecord){
				// Digits step by a fifteenth of the width; at 1920 wide and a 5-digit score, 5/2
				// is 2 in integer math, so the first left margin is 960 - 256 - 64 = 640, followed
				// by 768, 896, 1024 and 1152.
				ca12.leftMargin =  screenWidth / 2 - scoreStrLen / 2 * (screenWidth / 15) - screenWidth / 30 + (screenWidth / 15 * i);
			}
			else{
				ca12.leftMargin =  screenWidth / 4 + (5 - scoreStrLen) / 2 * (screenWidth / 15) + screenWidth / 30 + (screenWidth / 15 * i);
			}
			ca12.topMargin =  screenHeight/10 * 3 + (screenHeight * 30/720);    
			// Turns the i-th character of the score's decimal string into its digit value, which
			// indexes bitmapTiles.
			int s = Integer.parseInt(String.valueOf(String.valueOf(score).charAt(i)));//取得相应位的数字
			ca11.setImageBitmap(((BitmapTile) GameConfig.bitmapTiles.get(s)).bitmap);
			gameLayout.addView(ca11, ca12);
			resultViews.add(ca11);
			scoreDigitViews.add(ca11);
		}

		//最高分标记
		PianoImageView cItembg2_1 = new PianoImageView(this);
		cItembg2_1.setBackgroundResource(R.drawable.hightest_score1); //背景
		// Starts hidden; the recordUpdated message to resultFlashHandler below carries this view.
		cItembg2_1.setVisibility(View.GONE);
		LayoutParams cItembg6_lp =	new LayoutParams(
				screenWidth/6,screenHeight/10*1);   
		cItembg6_lp.gravity = Gravity.LEFT | Gravity.TOP;

		if(!newRecord){
			cItembg6_lp.leftMargin = screenWidth/2 + screenWidth/20*3;	      			
		}
		else{
			cItembg6_lp.leftMargin = screenWidth / 4 + (screenWidth / 15 * 3);
		}
		cItembg6_lp.topMargin =  screenHeight/10*3;     
		gameLayout.addView(cItembg2_1, cItembg6_lp);
		resultViews.add(cItembg2_1);

		// Gold row: a gold icon with id 1 and a text view with id 2 placed RIGHT_OF id 1, centred
		// vertically; the ids only need to be unique inside this RelativeLayout.
		RelativeLayout cItembgScore2 = new RelativeLayout(this);
		cItembgScore2.setVisibility(View.GONE);
		LayoutParams cItembgScore2_lp =	new LayoutParams(screenWidth/3,screenHeight/10);
		cItembgScore2_lp.gravity = Gravity.LEFT | Gravity.TOP;
		if(!newRecord){
			cItembgScore2_lp.leftMargin = screenWidth/2 - screenWidth/15;
		}
		else{
			cItembgScore2_lp.leftMargin = screenWidth/4;
		}
		cItembgScore2_lp.topMargin =  screenHeight/10 * 5;

		PianoImageView cItembgScore3= new PianoImageView(this);	
		cItembgScore3.setId(1);
		cItembgScore3.setBackgroundResource(R.drawable.gold); //背景
		RelativeLayout.LayoutParams cItembgScore3_lp= new RelativeLayout.LayoutParams(screenHeight/15, screenHeight/15);
		cItembgScore3_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE); 
		cItembgScore3_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);    			 
		cItembgScore2.addView(cItembgScore3, cItembgScore3_lp);

		TextView gameResult = new TextView(this);     
		gameResult.setId(2);
		gameResult.setTextColor(Color.WHITE);
		gameResult.setGravity(Gravity.CENTER_VERTICAL);

		//计算出本次通关获得的钻石数量  
		float diamond = ((float) score / maxScore > 1 ? 1 : (float) score / maxScore) * MyiApplication.maxSpeed;

		// The diamond share is score / maxScore capped at 1, times maxSpeed (10 on a first play, 5
		// after); a score of 800 out of 1000 on a first play gives 8.0.
		int newDiamond = 0;    
		if(newRecord){
			// The bonus is half the total-score gain, rounded, times minSpeed; a gain of 25 gives
			// round(12.5) = 13 before the multiplier.
			newDiamond = Math.round((ActivityListview.highScore - highScoreVal) / 2.0F) * MyiApplication.minSpeed;
			// The new gold total is truncated to int, encoded with key 3, stored in hh and also
			// saved through saveTextFile with slot 4.
			int tempCount=(int)(newDiamond + goldVal + diamond);
			sql2 = "update hh set gg='"+ MyiApplication.crypt(String.valueOf(tempCount),3) +"' where _id=0";
			database.execSQL(sql2);
			MyiApplication.saveTextFile(String.valueOf((int) (goldVal + newDiamond + diamond)), 4);
		}
		else{
			int tempCount=(int)(goldVal + diamond);
			sql2 = "update hh set gg='"+ MyiApplication.crypt(String.valueOf(tempCount),3) +"' where _id=0";
			database.execSQL(sql2);
			MyiApplication.saveTextFile(String.valueOf(tempCount), 4); 
		}	

		// The shown amount is the diamond share rounded to the nearest whole number.
		gameResult.setText(String.valueOf(Math.round(diamond)));    
		RelativeLayout.LayoutParams cItembgScore4_lp= new RelativeLayout.LayoutParams(screenWidth/3 - screenHeight/10,screenHeight/10); 
		cItembgScore4_lp.setMargins(50, 0, 0, 0);
		cItembgScore4_lp.addRule(RelativeLayout.RIGHT_OF, 1);     
		cItembgScore4_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);       
		cItembgScore2.addView(gameResult, cItembgScore4_lp);
		gameLayout.addView(cItembgScore2,cItembgScore2_lp);

		resultViews.add(cItembgScore2);

		PianoImageView cItembgScore6 = null;
		RelativeLayout cItembgScore5 = null;
		// Only a new total record builds the level-up animation view and a second gold row (icon
		// id 3) in the right-hand column; both start hidden.
		if(newRecord){
			cItembgScore6 = new PianoImageView(this);
			cItembgScore6.setVisibility(View.GONE);
			cItembgScore6.setImageResource(R.drawable.levelup_animation);
			LayoutParams cItembg8_lp =	new LayoutParams(
					screenWidth/6,screenHeight/10*3);   
			cItembg8_lp.gravity = Gravity.LEFT | Gravity.TOP;

			cItembg8_lp.leftMargin = screenWidth / 4 + screenWidth / 3;

			cItembg8_lp.topMargin =  screenHeight/10 * 2;     
			gameLayout.addView(cItembgScore6, cItembg8_lp);
			resultViews.add(cItembgScore6);

			cItembgScore5 = new RelativeLayout(this);
			cItembgScore5.setVisibility(View.GONE);		
			LayoutParams cItembgScore5_lp =	new LayoutParams(screenWidth/3,screenHeight/10);
			cItembgScore5_lp.gravity = Gravity.LEFT | Gravity.TOP;
			cItembgScore5_lp.leftMargin = screenWidth / 4 + screenWidth / 3;


			cItembgScore5_lp.topMargin =  screenHeight/10 * 5;	    		
			PianoImageView cItembgScore7 = new PianoImageView(this);	
			cItembgScore7.setId(3);
			cItembgScore7.setBackgroundResource(R.drawable.gold); //背景
			RelativeLayout.LayoutParams cItembgScore7_lp= new RelativeLayout.LayoutParams(screenHeight/15, screenHeight/15);
			cItembgScore7_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE); 
			cItembgScore7_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);    			 
			cItembgScore5.addView(cItembgScore7, cItembgScore7_lp);

			TextView gameResult2 = new TextView(this);     
			gameResult2.setText(String.valueOf(newDiamond));    
			gameResult2.setTextColor(Color.WHITE);
			gameResult2.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams cItembgScore9_lp= new RelativeLayout.LayoutParams(screenWidth/3 - screenHeight/10,screenHeight/10); 
			cItembgScore9_lp.addRule(RelativeLayout.RIGHT_OF, 3);     
			cItembgScore9_lp.setMargins(50, 0, 0, 0);
			cItembgScore9_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);       
			cItembgScore5.addView(gameResult2, cItembgScore9_lp);
			gameLayout.addView(cItembgScore5,cItembgScore5_lp);

			resultViews.add(cItembgScore5);		
		}

		// 星星等级
		resultStars.clear();
		// Five star slots, each looping the three frames stored at activeNotes index 12; they are
		// kept in resultStars so the reveal messages can pick them.
		for (int i = 0; i < 5; ++i) {
			PianoImageView cItembg2 = new PianoImageView(this);
			setViewBackground(cItembg2, createThreeFrameAnim(12));
			LayoutParams cItembg3_lp =	new LayoutParams(
					screenHeight / 10, screenHeight / 10);
			cItembg3_lp.gravity = Gravity.LEFT | Gravity.TOP;
			cItembg3_lp.leftMargin =
					screenWidth/4 + screenWidth/10*i + screenHeight/20;
			cItembg3_lp.topMargin = screenHeight/10 * 6;
			gameLayout.addView(cItembg2, cItembg3_lp);
			resultViews.add(cItembg2);
			resultStars.add(cItembg2);
		}
		//选曲
		PianoImageView cItembg4 = new PianoImageView(this);
		cItembg4.setBackgroundResource(R.drawable.congr_selectsong); //背景
		LayoutParams cItembg5_lp =	new LayoutParams(screenWidth/6,screenHeight/10);   
		cItembg5_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg5_lp.leftMargin = screenWidth/4;
		cItembg5_lp.topMargin =  screenHeight/10 * 7;
		gameLayout.addView(cItembg4, cItembg5_lp);
		resultViews.add(cItembg4);
		cItembg4.setOnClickListener(new ResetClickListener2(this));

		//再玩一次
		PianoImageView cItembg6 = new PianoImageView(this);
		cItembg6.setBackgroundResource(R.drawable.congr_tryagain); //背景
		LayoutParams cItembg7_lp =	new LayoutParams(screenWidth/6,screenHeight/10);   
		cItembg7_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg7_lp.leftMargin = screenWidth*3/4 - screenWidth/6;
		cItembg7_lp.topMargin =  screenHeight/10*7;
		gameLayout.addView(cItembg6, cItembg7_lp);
		resultViews.add(cItembg6);
		cItembg6.setOnClickListener(new LifeLossClickListener(this));	

		// chordEvents is rebuilt with exactly five hidden life icons for the result screen.
		MyiApplication.chordEvents.clear();

		//显示生命
		for (int ii = 0; ii < 5; ++ii) {
			ImageView life = new ImageView(this);         
			// When blockWidth is below 5, slots from blockWidth on show the empty life image;
			// blockWidth 3 shows three full and two empty icons.
			if (MyiApplication.blockWidth < 5 && ii >= MyiApplication.blockWidth){
				life.setBackgroundResource(R.drawable.life_null);
			}
			else{
				life.setBackgroundResource(R.drawable.life);
			}
			MyiApplication.chordEvents.add(life);
			LayoutParams layout = new LayoutParams(lifeIconSize, lifeIconSize);    
			layout.gravity = Gravity.LEFT | Gravity.TOP;
			// The five icons are centred as a row: at 1920 wide with 48-pixel icons, the row
			// starts at 960 - 120 = 840 and steps by 48.
			layout.leftMargin = (int) ((screenWidth/2 - 2.5 * lifeIconSize) + ii * lifeIconSize);
			lifeIconX = (int)(screenWidth/2 - 2.5 * lifeIconSize);
			layout.topMargin = screenHeight/10;
			lifeIconY = screenHeight/10;
			gameLayout.addView(life, layout);
			life.setVisibility(View.GONE);						       
		}
		// score * 5 / maxScore is integer division, so the fraction is cut before Math.round; 850
		// out of 1000 gives 4250 / 1000 = 4.
		int grade=Math.round(score * 5 / maxScore);
		if(grade > 5){
			grade=5;	    	  
		}		
		// When the song record was beaten, this rewrites gread with the grade derived from
		// maxScore, replacing the capped gradeLevel written above.
		if(recordUpdated){
			String sql = "update " + tableName + " set gread=" + grade + " where _id=" + songId;
			database.execSQL(sql);
		}

		// Reveals one star per grade point, 450 ms apart: grade 3 sends messages at 0, 450 and 900
		// ms.
		for(int i=0; i<grade; ++i){
			Message message=new Message();
			message.what = 0;
			message.obj =resultStars.get(i);
			noteHandler.sendMessageDelayed(message, 450*i);
		}

		// New total record: the level-up view and the total text are sent at 450 * 5 = 2250 ms,
		// after the last possible star, and a what 2 message follows 1500 ms later.
		if(newRecord){
			TextView gameResult3 = new TextView(this);  
			gameResult3.setVisibility(View.GONE);
			gameResult3.setGravity(Gravity.CENTER);
			gameResult3.setTextColor(Color.WHITE);

			FrameLayout.LayoutParams gameResult3_lp= new FrameLayout.LayoutParams(screenWidth/6, screenHeight/10);
			gameResult3_lp.gravity = Gravity.LEFT | Gravity.TOP;
			gameResult3_lp.leftMargin = screenWidth / 4 + screenWidth / 3;
			gameResult3_lp.topMargin = screenHeight/10 * 2 + screenHeight/20 * 2;

			gameLayout.addView(gameResult3,gameResult3_lp); 
			resultViews.add(gameResult3);

			gameResult3.setText(String.valueOf(ActivityListview.highScore));
			Message message1 = new Message();		
			message1.what=1;       
			message1.obj = cItembgScore6;
			noteHandler.sendMessageDelayed(message1, 450 * resultStars.size());

			Message message2 = new Message();                     
			message2.what=4;
			message2.obj =gameResult3;
			noteHandler.sendMessageDelayed(message2, 450 * resultStars.size());

			Message message3 = new Message();                      
			message3.what=2;
			noteHandler.sendMessageDelayed(message3, 450 * resultStars.size() + 1500);

		}
		// 显示最好记录动画
		if(recordUpdated){                                    
			// The best-score marker is flashed at the same 2250 ms mark, but only when this song's
			// record was beaten.
			Message   cItembg_1=new Message();
			cItembg_1.obj = cItembg2_1;
			cItembg_1.what=0;
			resultFlashHandler.sendMessageDelayed(cItembg_1, 450 * resultStars.size());
		}


		//获得钻石动效
		Message   cItembgScore205_1=new Message();
		cItembgScore205_1.obj = cItembgScore2;
		cItembgScore205_1.what=1;
		// The gold row is always flashed at 2250 ms; the second gold row follows 450 ms later when
		// it exists.
		resultFlashHandler.sendMessageDelayed(cItembgScore205_1, 450 * resultStars.size());

		if(newRecord){
			Message   cItembgScore205_2=new Message();
			cItembgScore205_2.what=1;
			cItembgScore205_2.obj = cItembgScore5;
			resultFlashHandler.sendMessageDelayed(cItembgScore205_2, 450 * resultStars.size() + 450);
		}

		// Closes the database opened at the top; every write above goes through this one
		// connection.
		database.close();		            
	}

	//失败
	final void showLoseResult() {
		// Same file as in showWinResult; here it is closed as soon as the record update is done.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(this
				.getApplicationContext().getFilesDir().getAbsolutePath()+ "/songs_" + 1 + ".db", null);

		// A losing score beats the stored best only while MyiApplication.hapticOn is true;
		// otherwise the song's row is left unchanged.
		if(score > bestScore && MyiApplication.hapticOn == true){
			recordUpdated = true;
			bestScore=score;

			if(gradeLevel>5){
				gradeLevel=5;	    	  
			}
			String sql="update "+ tableName +" set gread='" + gradeLevel + "' where _id="+ songId;
			database.execSQL(sql);
			sql="update "+ tableName +" set score=" + score + " where _id="+ songId;
			database.execSQL(sql);	

			String 	sql3="select * from '" + tableName + "' where _id=?";
			Cursor cursor3 = database.rawQuery(sql3, new String[] { songId+ ""});
			cursor3.moveToFirst();
			String egname=cursor3.getString(cursor3.getColumnIndex("egname"));   
			int favorite=cursor3.getInt(cursor3.getColumnIndex("favorite"));                           
			if((!tableName.equals("favoritesongs"))&&(favorite==1)){
				String	sql2="update favoritesongs set score='" + score + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });
				sql2="update favoritesongs set gread='" + gradeLevel + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });	
			}
			else if((tableName.equals("favoritesongs"))&&(favorite==1)){
				String tablename=cursor3.getString(cursor3.getColumnIndex("tablename"));
				String sql2="update '" + tablename + "' set score='" + score + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });
				sql2="update '" + tablename + "' set gread='" + gradeLevel + "' where egname=?";
				database.execSQL(sql2, new Object[] { egname });	

			}                
			cursor3.close();			                      
		}
		database.close();	

		// A what 3 message with no delay, sent before the game-over views are built.
		Message message=new Message();
		message.what = 3;	
		noteHandler.sendMessageDelayed(message, 0);


		// gameEnded makes onKeyDown ignore the back key from now on.
		gameEnded = true;

		PianoImageView cItembg1 = new PianoImageView(this);
		cItembg1.setBackgroundResource(R.drawable.gameoverbg); //背景
		LayoutParams cItembg2_lp =	new LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		cItembg2_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg2_lp.leftMargin = 0;
		cItembg2_lp.topMargin =  0;  
		gameLayout.addView(cItembg1, cItembg2_lp);
		resultViews.add(cItembg1);

		PianoImageView cItembg3 = new PianoImageView(this);
		cItembg3.setBackgroundResource(R.drawable.gameover_text); //背景
		LayoutParams cItembg4_lp =	new LayoutParams(
				screenWidth / 2, screenHeight / 10);   
		cItembg4_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg4_lp.leftMargin =screenWidth / 4;
		cItembg4_lp.topMargin =	screenHeight / 10 + screenHeight / 10;  
		gameLayout.addView(cItembg3, cItembg4_lp);
		resultViews.add(cItembg3);

		// Rebuilds chordEvents with five hidden life icons, as the win screen does.
		MyiApplication.chordEvents.clear();
		//显示生命
		for (int ii = 0; ii < 5; ++ii) {
			ImageView life = new ImageView(this);          
			if (MyiApplication.blockWidth < 5 && ii >= MyiApplication.blockWidth){
				life.setBackgroundResource(R.drawable.life_null); 
			}
			else{
				life.setBackgroundResource(R.drawable.life); 
			}

			MyiApplication.chordEvents.add(life);
			LayoutParams layout = new LayoutParams(lifeIconSize,
					lifeIconSize);    
			layout.gravity = Gravity.LEFT | Gravity.TOP;
			layout.leftMargin = (int) ((screenWidth / 2 - lifeIconSize * 2.5) + lifeIconSize * ii);
			lifeIconX = (int)(screenWidth / 2 - lifeIconSize * 2.5);
			// Icons sit just under the game-over text: its top margin of 2/10 of the height plus
			// its 1/10 height gives 324 pixels at 1080 high.
			layout.topMargin = cItembg4_lp.height + cItembg4_lp.topMargin;
			lifeIconY = cItembg4_lp.height + cItembg4_lp.topMargin;
			gameLayout.addView(life, layout);

			life.setVisibility(View.GONE);
		}

		//再玩一次
		PianoImageView cItembg5 = new PianoImageView(this);
		cItembg5.setBackgroundResource(R.drawable.gameover_tryagain); //背景
		LayoutParams cItembg6_lp =	new LayoutParams(screenWidth / 6, screenHeight / 10);   
		cItembg6_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg6_lp.leftMargin = screenWidth/4 + screenWidth/3;
		// Both buttons sit 3/10 of the height above the bottom edge, at 756 pixels on a
		// 1080-pixel-high screen.
		cItembg6_lp.topMargin =	 screenHeight - screenHeight/10*3;

		cItembg5.setOnClickListener(new LifeLossClickListener(this));

		gameLayout.addView(cItembg5, cItembg6_lp);
		resultViews.add(cItembg5);

		//选曲
		PianoImageView cItembg5_1 = new PianoImageView(this);
		cItembg5_1.setBackgroundResource(R.drawable.gameover_selectsong); //背景
		LayoutParams cItembg6_1_lp =	new LayoutParams(screenWidth / 6, screenHeight / 10);   
		cItembg6_1_lp.gravity = Gravity.LEFT | Gravity.TOP;
		cItembg6_1_lp.leftMargin = screenWidth/4;
		cItembg6_1_lp.topMargin =	 screenHeight - screenHeight/10*3;

		gameLayout.addView(cItembg5_1, cItembg6_1_lp);
		resultViews.add(cItembg5_1);
		cItembg5_1.setOnClickListener(new ResetClickListener2(this)); 

		ShowTimeActivity.exitAnswer.equals("yes");
	}

	/*
	 * 查找给定坐标 -x，y-》 之下的音轨
	 */
	public int findLaneAt(float tapX, float tapY) {

		// Hit-tests the seven lanes built in onCreate using each lane's stored margins; the bounds
		// are strict, so a tap exactly on an edge pixel matches no lane. At 1920 wide, x = 300
		// gives lane 1, while x = 274 and x = 1919 return -1.
		for (int ii = 0; ii < laneViews.size(); ++ii) {
			try {
				LayoutParams lp = ((LayoutParams) ((PianoImageView) laneViews.get(ii)).getLayoutParams());
				if ((lp.leftMargin < tapX && tapX < (lp.leftMargin + laneWidth)) && (lp.topMargin + 0 < tapY && tapY < (lp.topMargin + lowerHeight))) {
					return ii;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	//音阶转音轨数
	public int getLaneIndex(int pitch) {
		// Groups are checked 0 to 6 and the first match wins: 37 returns 0, 100 returns 2 and 23
		// returns -1.
		for (int i = 0; i < group0Keys.length; i++) {
			if (group0Keys[i] == pitch)
				return 0;
		}
		for (int i = 0; i < group1Keys.length; i++) {
			if (group1Keys[i] == pitch)
				return 1;
		}
		for (int i = 0; i < group2Keys.length; i++) {
			if (group2Keys[i] == pitch)
				return 2;
		}
		for (int i = 0; i < group3Keys.length; i++) {
			if (group3Keys[i] == pitch)
				return 3;
		}
		for (int i = 0; i < group4Keys.length; i++) {
			if (group4Keys[i] == pitch)
				return 4;
		}
		for (int i = 0; i < group5Keys.length; i++) {
			if (group5Keys[i] == pitch)
				return 5;
		}
		for (int i = 0; i < group6Keys.length; i++) {
			if (group6Keys[i] == pitch)
				return 6;
		}
		// 如果不能识别，返回 -1
		return -1;
	}

	/**
	 * Rotates about the bitmap's centre and then scales to the requested size, so with 0 degrees
	 * the result is width by height pixels; filtering is on for smoother scaling.
	 */
	public Bitmap rotateScaleBitmap(Bitmap source, double width, double height, float degrees) {
		float sourceWidth = source.getWidth();
		float sourceHeight = source.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, source.getWidth() / 2.0F, source.getHeight() / 2.0F);
		matrix.postScale((float) width / sourceWidth, (float) height / sourceHeight);
		return Bitmap.createBitmap(source, 0, 0, (int) sourceWidth, (int) sourceHeight,
				matrix, true);
	}

	//检查是否过关
	void checkLevelClear(){
		// Both branches do the same thing: once notesPlayed passes GameConfig.lastTick and all
		// four note lists are empty, play stops and finishHandler gets a what 1 message 1500 ms
		// later.
		if(notesPlayed>GameConfig.lastTick && switchLast==1 &&leftNotes.size()+rightNotes.size()+pauseNotes.size()+ holdTails.size()==0){
			running=false;
			finishHandler.sendEmptyMessageDelayed(1, 1500);
		}
		else if(notesPlayed>GameConfig.lastTick && switchLast==2 &&leftNotes.size()+rightNotes.size()+pauseNotes.size()+ holdTails.size()==0){
			running=false;
			finishHandler.sendEmptyMessageDelayed(1, 1500);							
		}
	}

	//background
	public void setViewBackground(View view, Drawable background) {
		// Chooses the background setter by API level: setBackground from Jelly Bean on,
		// setBackgroundDrawable before it.
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(background);
		} else {
			view.setBackground(background);
		}
	}

	//是否触摸在音符之上
	public boolean isTouchingNote(float tapX, float tapY, PianoImageView view) {

		// Tests against the lane-sized rectangle (laneWidth by lowerHeight) at the view's margins,
		// not the view's own size; any layout-params failure returns false.
		try {
			LayoutParams lp = ((LayoutParams) view.getLayoutParams());
			if ((lp.leftMargin < tapX && tapX < (lp.leftMargin + laneWidth)) && (lp.topMargin + 0 < tapY && tapY < (lp.topMargin + lowerHeight))) {
				return true;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//位置坐标查找下落的音符
	public PianoImageView findFallingNoteAt(float tapX, float tapY) {

		// Matches on horizontal position only and returns the earliest-added note in that column,
		// or null when none covers tapX.
		for (int ii = 0; ii < leftNotes.size(); ++ii) {
			try {
				LayoutParams lp = ((LayoutParams) ((PianoImageView) leftNotes.get(ii)).getLayoutParams());
				if (lp.leftMargin < tapX && tapX < (lp.leftMargin + laneWidth)) {
					return (PianoImageView) leftNotes.get(ii);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	
	// 更新音符
	public void updateNotes() {
		// Each batch's offset grows by one per call, and the batch fires exactly once, on the call
		// that brings offset to judgeLineY.
		synchronized(holdTails) {
			for (Iterator it = holdTails.iterator(); it.hasNext();) {
				NoteBatch frameBatch = (NoteBatch) it.next();
				frameBatch.offset += 1;
				if (frameBatch.offset == judgeLineY) {
					it.remove();
					for (int ii = 0; ii < frameBatch.notes.size(); ++ii) {
						// Each int[] entry is {lane, percent}; {3, 75} sets lane 3 to 0.75.
						setLaneProgress(((int[]) frameBatch.notes.get(ii))[0], ((int[]) frameBatch.notes.get(ii))[1] / 100F);
					}
				}
			}
		}

		// Falling notes: moved one pixel per call, so fall speed depends entirely on how often
		// this method runs.
		synchronized(leftNotes) {
			for (Iterator it = leftNotes.iterator(); it.hasNext();) {
				PianoImageView bubble = (PianoImageView) it.next();
				LayoutParams lp = ((LayoutParams) bubble.getLayoutParams());

				// An unpressed note at or past the miss line costs a life, but only while running,
				// so nothing is lost during a pause.
				if (lp.topMargin >= missLineY  && bubble.pressed == false && running) {

					// Each miss also reports full progress to lane 1's entry through
					// setLaneProgress.
					lives -= 1;
					setLaneProgress(1, 1F);

					// On the last life the note goes to finishedNotes and gets the fall animation,
					// and break leaves the loop, so later notes in the list do not move on this
					// call.
					if(lives==0){
						finishedNotes.add(bubble);
						it.remove();
						runOnUiThread(new FallAnimationTask(this, bubble));
						break;
					}
					else{

						it.remove();
						// With lives left, the missed note is replayed on the UI thread and a
						// blink task follows.
						runOnUiThread(new ReplayAnimationTask(this, bubble));

						runOnUiThread(new BlinkTask(this));

					}
				}
				else if (lp.topMargin > missLineY && bubble.pressed) {
					// A pressed note is dropped only after passing strictly below the miss line.
					it.remove();
					runOnUiThread(new ViewRemoveTask(this, bubble));
				}
				// Moves the note even if it was just removed from the list; the view is still
				// referenced here.
				lp.topMargin += 1;

				// While a pressed note with velocity 1 is still above the judge line, an effect
				// fires every sixth of its height. A view shorter than six pixels, including one
				// not yet laid out, is skipped.
				if (bubble.getHeight() / 6 > 0 && (lp.topMargin - judgeLineY) % (bubble.getHeight() / 6) == 0 &&
						bubble.velocity == 1 && bubble.pressed && lp.topMargin < judgeLineY) {		
					// With a 264-pixel-high note the step is 44, so boom effects fire at
					// judgeLineY - 44, - 88 and so on while the note is above the line.
					runOnUiThread(new BoomTask(this,lp));	
				}

			}
		}

		// Hold notes follow the same miss rules as falling notes, with their own UI tasks.
		synchronized (rightNotes) {
			for (Iterator it = rightNotes.iterator(); it.hasNext();) {
				PianoImageView bubble = (PianoImageView) it.next();
				LayoutParams lp = ((LayoutParams) bubble.getLayoutParams());

				// 未碰撞Miss移除
				if (lp.topMargin >= missLineY && bubble.pressed == false && running) {
					// Same life cost and lane-1 progress report as for a missed falling note.
					lives -= 1;
					setLaneProgress(1, 1F);

					// On the last life, return leaves the whole method, not only this loop.
					if(lives==0){
						finishedNotes.add(bubble);
						it.remove();
						runOnUiThread(new FadeTask(this, bubble));
						return;
 
					}
					else{
						// With lives left, the hold note is shown by ShowTask and the device
						// vibrates through VibrateTask.
						it.remove();
						runOnUiThread(new ShowTask(this, bubble));
						runOnUiThread(new VibrateTask(this));

					}
				}
				else if (lp.topMargin > missLineY && bubble.pressed) {
					// As with falling notes, a pressed hold note is removed only once it passes
					// strictly below the miss line.
					it.remove();
					runOnUiThread(new RemoveViewTask(this, bubble));
				}
				// Advances every remaining hold note by one pixel per call.
				lp.topMargin += 1;
			}
		}
	}

	//生成飞出的音符
	public void showComboEffect(int x) {

		// Spawns a half-lane-sized note at x on the judge line and animates it upward; the end
		// listener receives the view so it can act on it when the animation stops.
		PianoImageView cItembg_2 = new PianoImageView(this);  

		int op = 0;
		// rand picks the drift direction and rand2 picks one of two note images, each with equal
		// odds.
		int rand = random.nextInt(2);

		int rand2 = random.nextInt(2);

		// Drift is 0 to laneWidth/2 - 1 pixels right or left; at 274-pixel lanes, up to 136.
		if (rand == 0)
			op = random.nextInt(laneWidth/2);
		if (rand == 1)
			op = -random.nextInt(laneWidth/2);

		if (rand2 == 0) {
			setViewBackground(cItembg_2, MyiApplication.alaNote2);
		}

		if (rand2 == 1) {
			setViewBackground(cItembg_2, MyiApplication.alaNote1Drawable);
		}
		// A square of half a lane width, left edge at x, top edge on the judge line.
		LayoutParams layout_item =new LayoutParams(laneWidth/2, laneWidth/2);   
		layout_item.gravity = Gravity.LEFT | Gravity.TOP;
		layout_item.leftMargin = x;
		layout_item.topMargin = judgeLineY;
		gameLayout.addView(cItembg_2, layout_item);

		// Rises one lane width over 500 ms while drifting sideways by op.
		Animation a = new TranslateAnimation(0, op, 0, -laneWidth);
		a.setDuration(500);

		// Grows from 30% to full size about its centre while moving; fill-after keeps the last
		// frame.
		Animation a2 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a2.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(a);
		set.addAnimation(a2);
		set.setFillEnabled(true);
		set.setFillAfter(true);
		// The listener receives the view it is attached to.
		set.setAnimationListener(new AnimationEndListener(this,cItembg_2));
		cItembg_2.startAnimation(set);
	}

	//创建4帧动画
	public AnimationDrawable createFourFrameAnim(int resId) {

		// The argument is a key into MyiApplication.activeNotes, whose list must hold at least
		// four drawables; each frame shows 100 ms, so a cycle lasts 400 ms and repeats.
		AnimationDrawable frameAnim = new AnimationDrawable();
		frameAnim.setOneShot(false);
		for (int ii = 0; ii < 4; ++ii) {
			Drawable frame = (Drawable) ((ArrayList) MyiApplication.activeNotes.get(resId)).get(ii);
			frameAnim.addFrame(frame, 100);
		}
		return frameAnim;
	}

	//找到hold音符
	public PianoImageView findHoldNoteAt(float tapX, float tapY) {
		// Returns the first hold note in the tap's column whose top is below judgeLineY - 4 *
		// lineUnit; at 1080 high that limit is 612 - 288.00001, so a top of 324 or more qualifies.
		for (int ii = 0; ii < rightNotes.size(); ++ii) {
			try {
				LayoutParams lp = ((LayoutParams) ((PianoImageView) rightNotes.get(ii)).getLayoutParams());
				if ((lp.leftMargin < tapX && tapX < (lp.leftMargin + laneWidth)) && 
						lp.topMargin > (judgeLineY - (4 * lineUnit))) {
					return (PianoImageView) rightNotes.get(ii);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//创建3帧动画
	public AnimationDrawable createThreeFrameAnim(int resId) {

		// Same as createFourFrameAnim with three frames, giving a 300 ms loop.
		AnimationDrawable frameAnim = new AnimationDrawable();
		frameAnim.setOneShot(false);
		for (int ii = 0; ii < 3; ++ii) {
			Drawable frame = (Drawable) ((ArrayList) MyiApplication.activeNotes.get(resId)).get(ii);
			frameAnim.addFrame(frame, 100);
		}
		return frameAnim;
	}


	/**
	 * Builds the whole play screen in code, then reads the song from the Intent; the game loop
	 * itself starts from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		// When the application reports not paused, the launcher activity is started with CLEAR_TOP
		// and the activity list reset, and setup still continues below.
		app = (MyiApplication) getApplication();
		if (!app.isPaused()) {
			Intent intent0 = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent0);
			MyiApplication app = (MyiApplication) getApplication();
			app.initActivities();
			app.getActivities().add(this);                           
		}

		//设置成媒体音量模式
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置为全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置硬件加速
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 

		// Stored for the vibration feedback used during play.
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		app = (MyiApplication) getApplication();	
		app.getActivities().add(this);


		// 获取分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		// Note height is about 24% of the screen height: 264 pixels at 1080 high.
		noteHeight= (int) (0.24444444477558136 * screenHeight);
		lineHeight = (int) (screenHeight * 0.03888889029622078);
		int effectSize = (int)(0.25 * screenHeight);
		int starSize=(int)(screenHeight * 0.25);
		lineUnit = 0.06666667014360428 * screenHeight;
		// Integer division happens before the conversion to float: 300 at 1080 high, 200 at 720.
		slideDistance = screenHeight * 300/1080;
		int auspesiousImgSize=(int)(screenHeight * 0.0486111119389534);
		// 动态分配尺寸			
		halfScreenHeight = screenHeight / 2;
		screenWidth = metrics.widthPixels;
		// 获取屏幕中心点
		centerX = screenWidth / 2;
		// Every horizontal position in the lanes, hit tests and effects derives from this width.
		laneWidth = screenWidth / 7;

		// Worked at 1080 high: lineUnit is 72.0000037, so judgeLineY = 612, secondLineY = 684,
		// lowerHeight = 396 and missLineY = 1007.
		judgeLineY = (int) (halfScreenHeight + lineUnit);
		secondLineY = (int) (judgeLineY + lineUnit);
		lowerHeight = screenHeight - secondLineY;

		missLineY = (int) (screenHeight - lineUnit);

		// 创建数组
		laneStates = new boolean[21];
		// Offsets scaled from a 1080-pixel reference height: 13 and 34 pixels there.
		smallOffset = (screenHeight * 13 / 1080);
		mediumOffset = (screenHeight * 34 / 1080);

		// 1080 * 240 / 5400 = 48 pixels per life icon at 1080 high.
		lifeIconSize = screenHeight * 120 * 2 / 5400;

		for (int ii = 0; ii < laneStates.length; ++ii) {
			laneStates[ii] = false;
		}

		laneTouchIds = new int[10];
		for (int ii = 0; ii < laneTouchIds.length; ++ii) {
			laneTouchIds[ii] = -1;
		}
		// 创建随机对象
		random = new Random();

		fallSpeed = baseLevel * 4;
		// Taken from a static on ShowTimeActivity, so it reflects whatever that activity last set.
		noteSpeed = ShowTimeActivity.drawableCount;
		gameLayout = new FrameLayout(this);
		LayoutParams ca = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		gameLayout.setLayoutParams(ca);
		// 添加背景
		gameLayout.setBackgroundResource(R.drawable.waterfall_bg);
		// Runs after the earlier requestWindowFeature, as Android requires window features to be
		// requested before content is set.
		setContentView(gameLayout);

		gameLayout.setClickable(true);

		// All touches on the play area go to GameTouchListener2, which receives this activity.
		gameLayout.setOnTouchListener(new GameTouchListener2(this));

		// 歌名
		titleText = new TextView(this);
		titleText.setGravity(Gravity.CENTER);  
		titleText.setTypeface(MyiApplication.fontTypeface);
		titleText.setTextColor(Color.WHITE); 
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = 5;
		lp.topMargin =5; 
		gameLayout.addView(titleText, lp);

		// 剩余生命
		tempoText = new TextView(this);
		tempoText.setGravity(Gravity.CENTER);
		tempoText.setTypeface(MyiApplication.fontTypeface);
		tempoText.setTextColor(Color.WHITE);
		// The lives counter sits just right of the screen centre, after the 40/1080-wide icon
		// placed at the centre.
		LayoutParams lp2 = new LayoutParams(screenWidth * 50 / 1080,LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.LEFT | Gravity.TOP;
		lp2.leftMargin = screenWidth/2 + screenWidth * 40 / 1080;
		lp2.topMargin = 5; 
		gameLayout.addView(tempoText, lp2);

		iconView = new PianoImageView(this);
		setViewBackground(iconView, MyiApplication.progressBarBackground);
		LayoutParams lp2_1 = new LayoutParams(screenWidth * 40/1080, screenWidth*40/1080);
		lp2_1.gravity = Gravity.LEFT | Gravity.TOP;
		lp2_1.leftMargin = screenWidth/2;
		lp2_1.topMargin = 0;
		gameLayout.addView(iconView, lp2_1);

		scoreText = new TextView(this);
		scoreText.setGravity(Gravity.CENTER);
		scoreText.setTypeface(MyiApplication.fontTypeface);
		scoreText.setTextColor(Color.WHITE);
		LayoutParams lp3 = new LayoutParams(
				laneWidth,
				LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.LEFT | Gravity.TOP;
		lp3.leftMargin = screenWidth - laneWidth;
		lp3.topMargin = 5; 
		gameLayout.addView(scoreText, lp3);

		timeText = new TextView(this);
		timeText.setGravity(Gravity.CENTER);
		timeText.setTypeface(MyiApplication.fontTypeface);
		timeText.setTextColor(Color.WHITE);
		LayoutParams lp4 = new LayoutParams(laneWidth,
				LayoutParams.WRAP_CONTENT);
		lp4.gravity = Gravity.LEFT | Gravity.TOP;
		lp4.leftMargin = screenWidth - laneWidth;
		lp4.topMargin = screenHeight * 50/1080;
		gameLayout.addView(timeText, lp4);

		// 判定线处的横条
		PianoImageView btmb = new PianoImageView(this);
		setViewBackground(btmb, MyiApplication.alaNote1);
		LayoutParams lp5 = new LayoutParams(screenWidth, (int) lineUnit);
		lp5.gravity = Gravity.LEFT | Gravity.TOP;
		lp5.leftMargin = 0;
		lp5.topMargin = judgeLineY;
		gameLayout.addView(btmb, lp5);

		// 下半屏显示
		bottomLayout = new FrameLayout(this);
		bottomLayout.setBackgroundColor(Color.BLACK);
		// Black backdrop for the lower play area; the lane views added next are drawn on top of
		// it.
		LayoutParams lp6 = new LayoutParams(screenWidth, lowerHeight);
		lp6.gravity = Gravity.LEFT | Gravity.TOP;
		lp6.leftMargin = 0;
		lp6.topMargin = screenHeight - lowerHeight;
		gameLayout.addView(bottomLayout, lp6);

		// 在下半屏初始化音轨
		for (int ii = 0; ii < 7; ++ii) {
			// Lane views go into laneViews in left-to-right order, so a list index is the lane
			// number that findLaneAt returns.
			PianoImageView lane = new PianoImageView(this);
			setViewBackground(lane, MyiApplication.bottomKey);
			LayoutParams laneLp = new LayoutParams(laneWidth, lowerHeight);
			laneLp.gravity = Gravity.LEFT | Gravity.TOP;
			laneLp.leftMargin = laneWidth * ii;
			laneLp.topMargin = screenHeight - lowerHeight;
			gameLayout.addView(lane, laneLp);
			laneViews.add(lane);
		}

		// 生成进度条
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Progress is measured in ticks up to GameConfig.lastTick, the same limit checkLevelClear
		// compares with notesPlayed.
		progressBar.setMax(GameConfig.lastTick);
		progressBar.setProgress(0);

		progressBar.setProgressDrawable(MyiApplication.progressBarRed);

		LayoutParams lp7 = new LayoutParams(LayoutParams.MATCH_PARENT, 6);
		lp7.gravity = Gravity.LEFT | Gravity.TOP;
		lp7.leftMargin = 0;
		lp7.topMargin = judgeLineY - 5;
		gameLayout.addView(progressBar, lp7);

		// 初始化背景线
		Bitmap lineBitmap = BitmapFactory.decodeStream(this.getResources().
				openRawResource(verticalLineFrames[0]));
		// Each source bitmap is recycled right after scaling, since only the screen-wide,
		// 6-pixel-high copy is kept.
		topLineBitmap = rotateScaleBitmap(lineBitmap, screenWidth, 6, 0);
		lineBitmap.recycle();

		lineBitmap = BitmapFactory.decodeStream(this.getResources().
				openRawResource(verticalLineFrames[1]));
		bottomLineBitmap = rotateScaleBitmap(lineBitmap, screenWidth, 6, 0.f);
		lineBitmap.recycle();

		// 做背景线
		lineViewA = new PianoImageView(this);
		backLineAnimation = new AnimationDrawable();

		// Three frames of 500 ms each, a 1.5-second cycle.
		for (int ii = 0; ii < verticalLineFrames.length; ++ii) {

			lineBitmap = BitmapFactory.decodeStream(this.getResources().
					openRawResource(verticalLineFrames[ii]));

			Bitmap lineItemBitmap = rotateScaleBitmap(lineBitmap, screenWidth, 6, 0.f);

			lineBitmap.recycle();

			BitmapDrawable lineItemDrawable = new BitmapDrawable(getResources(), lineItemBitmap);

			backLineAnimation.addFrame(lineItemDrawable, 500);
		}

		lineViewA.setImageBitmap(topLineBitmap);

		LayoutParams lp9 = new LayoutParams(screenWidth, 6);
		lp9.gravity = Gravity.LEFT | Gravity.TOP;
		lp9.leftMargin = 0;
		lp9.topMargin =judgeLineY;
		gameLayout.addView(lineViewA, lp9);

		blockDrawables=new ArrayList();
		// Only the first four of the six blockFramesA images are decoded, each scaled to one lane
		// width by one lineUnit.
		for (int ii = 0; ii < 4; ++ii) {
			lineBitmap = BitmapFactory.decodeStream(this.getResources().
					openRawResource(blockFramesA[ii]));

			Bitmap lineItemBitmap = rotateScaleBitmap(lineBitmap, laneWidth, lineUnit, 0.f);

			lineBitmap.recycle();

			BitmapDrawable lineItemDrawable = new BitmapDrawable(getResources(), lineItemBitmap);

			blockDrawables.add(lineItemDrawable);
		}

		lineViewB = new PianoImageView(this);
		lineAnimation = new AnimationDrawable();

		for (int ii = 0; ii < verticalLineFrames.length; ++ii) {
			lineBitmap = BitmapFactory.decodeStream(this.getResources().
					openRawResource(verticalLineFrames[ii]));
			Bitmap lineItemBitmap = rotateScaleBitmap(lineBitmap, screenWidth, 6, 0.f);
			lineBitmap.recycle();
			BitmapDrawable lineItemDrawable = new BitmapDrawable(getResources(), lineItemBitmap);
			lineAnimation.addFrame(lineItemDrawable, 500);
		}

		lineViewB.setImageBitmap(topLineBitmap);

		LayoutParams lp10 = new LayoutParams(screenWidth, 6);
		lp10.gravity = Gravity.LEFT | Gravity.TOP;
		lp10.leftMargin = 0;
		lp10.topMargin = secondLineY;
		gameLayout.addView(lineViewB, lp10);

		// 添加修饰星星
		for (int ii = 0; ii < 4; ++ii) {
			// Four decorative stars, each looping two frames at 100 ms.
			PianoImageView star = new PianoImageView(this);
			AnimationDrawable auspiciousImgFrameAnim = new AnimationDrawable();

			for (int jj = 0; jj < starFrames.length; ++jj) {

				Bitmap sourceBitmap = BitmapFactory.decodeStream(this.getResources().
						openRawResource(starFrames[jj]));

				// Keeps only the top-left square of side auspesiousImgSize (52 pixels at 1080
				// high), stored as ARGB_4444.
				Bitmap bitmapCQ = cropBitmap(sourceBitmap,new Rect(0, 0, auspesiousImgSize, auspesiousImgSize), Bitmap.Config.ARGB_4444);

				sourceBitmap.recycle();

				BitmapDrawable auspiciousImgFrameDrawable = new BitmapDrawable(getResources(), bitmapCQ);

				auspiciousImgFrameAnim.addFrame(auspiciousImgFrameDrawable, 100);
			}

			auspiciousImgFrameAnim.setOneShot(false);

			setViewBackground(star, auspiciousImgFrameAnim);

			LayoutParams lp_auspiciousImg = new LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp_auspiciousImg.gravity = Gravity.LEFT | Gravity.TOP;
			// Random position: x in [0, 3/4 of the width), y in [0, judgeLineY - 50), so stars
			// stay above the judge line.
			lp_auspiciousImg.leftMargin = random.nextInt(screenWidth/4*3);
			lp_auspiciousImg.topMargin = random.nextInt(judgeLineY-50);
			gameLayout.addView(star, lp_auspiciousImg);	
			auspiciousImgFrameAnim.start();
		}

		// 命中效果视图
		hitEffectA = new PianoImageView(this);		
		bitmapHolder.add(placeholderBitmap);

		// Effect views are a quarter of the screen height square, centred horizontally and a
		// quarter of the height from the top.
		LayoutParams lpAnim = new LayoutParams( effectSize, effectSize);
		lpAnim.gravity = Gravity.LEFT | Gravity.TOP;
		lpAnim.leftMargin = centerX - effectSize/2;
		lpAnim.topMargin = halfScreenHeight/2;
		gameLayout.addView(hitEffectA, lpAnim);			

		hitEffectB = new PianoImageView(this);
		LayoutParams item2_lp = new LayoutParams(effectSize, effectSize);
		item2_lp.gravity = Gravity.LEFT | Gravity.TOP;
		item2_lp.leftMargin = centerX - effectSize/2;
		item2_lp.topMargin = halfScreenHeight/2;
		gameLayout.addView(hitEffectB, item2_lp);	

		hitEffectC = new PianoImageView(this);
		LayoutParams item2_lp_C = new LayoutParams(effectSize, effectSize);
		item2_lp_C.gravity = Gravity.LEFT | Gravity.TOP;
		item2_lp_C.leftMargin = centerX - effectSize/2;
		item2_lp_C.topMargin = halfScreenHeight/2;
		gameLayout.addView(hitEffectC, item2_lp);	

		hiddenView = new PianoImageView(this);
		LayoutParams itemlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		itemlp.gravity = Gravity.LEFT | Gravity.TOP;
		itemlp.leftMargin = screenWidth / 4 * 3;
		// Placed 500 pixels above the top edge, so it is laid out but not visible.
		itemlp.topMargin = -500;		
		gameLayout.addView(hiddenView, itemlp);

		// 缩放动画 
		Animation a = new ScaleAnimation(0, 1, 0, 1,  
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
		a.setDuration(200);

		// 创建渐变动画
		Animation a2 = new AlphaAnimation(1, 0);
		a2.setDuration(400);

		// 创建组合动画
		scaleFadeSet = new AnimationSet(true);
		// The set's children run together from time zero: the grow ends at 200 ms and the fade at
		// 400 ms, and fill-after keeps the faded end state.
		scaleFadeSet.addAnimation(a);
		scaleFadeSet.addAnimation(a2);
		scaleFadeSet.setFillEnabled(true);
		scaleFadeSet.setFillAfter(true);

		// 平移动画
		Animation aLeft1 = new TranslateAnimation(0, 
				-slideDistance, 0, -slideDistance);
		aLeft1.setDuration(200);

		// 缩放动画
		Animation aLeft2 = new ScaleAnimation(0.1f, 1, 0.1f, 1,  
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
		aLeft2.setDuration(200);

		// 旋转动画
		Animation aLeft3 = new RotateAnimation(0, -45);
		aLeft3.setDuration(200);

		// 渐变动画
		Animation aLeft4 = new AlphaAnimation(1, 0);
		aLeft4.setDuration(400);

		// 创建组合动画
		leftSpinSet = new AnimationSet(true);
		// Moves up and left by slideDistance, grows from 10%, rotates to -45 degrees about the
		// top-left corner and fades, all starting together under one linear interpolator.
		leftSpinSet.setInterpolator(new LinearInterpolator());
		leftSpinSet.setFillEnabled(true);
		leftSpinSet.setFillAfter(true);
		leftSpinSet.addAnimation(aLeft1);
		leftSpinSet.addAnimation(aLeft2);
		leftSpinSet.addAnimation(aLeft3);
		leftSpinSet.addAnimation(aLeft4);   

		// 平移动画
		Animation aRight1 = new TranslateAnimation(0, 
				slideDistance, 0, -slideDistance);
		// Mirror of the left set: moves up and right and rotates to +45 degrees.
		aRight1.setDuration(200);

		// 缩放动画
		Animation aRight2 = new ScaleAnimation(0.1f, 1, 0.1f, 1,  
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
		aRight2.setDuration(200);

		// 旋转动画
		Animation aRight3 = new RotateAnimation(0, 45);
		aRight3.setDuration(200);

		// 渐变动画
		Animation aRight4 = new AlphaAnimation(1, 0);
		aRight4.setDuration(400);

		// 创建组合动画
		rightSpinSet = new AnimationSet(true);
		rightSpinSet.setInterpolator(new LinearInterpolator());
		rightSpinSet.setFillEnabled(true);
		rightSpinSet.setFillAfter(true);
		rightSpinSet.addAnimation(aRight1);
		rightSpinSet.addAnimation(aRight2);
		rightSpinSet.addAnimation(aRight3);
		rightSpinSet.addAnimation(aRight4);

		// 创建平移动画
		Animation aDown1 = new TranslateAnimation(0, 0,
				0, -50);
		// Moves 50 pixels up, not down, while shrinking to about a tenth and fading over 400 ms.
		aDown1.setDuration(200);

		// 缩放动画
		Animation aDown2 = new ScaleAnimation(1, 0.11f, 1, 0.1f,   
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
		aDown2.setDuration(200);

		// 渐变动画 
		Animation aDown3 = new AlphaAnimation(1, 0);
		aDown3.setDuration(400);

		// 创建组合动画
		dropSet = new AnimationSet(true);
		dropSet.setInterpolator(new LinearInterpolator());
		dropSet.setFillEnabled(true);
		dropSet.setFillAfter(true);
		dropSet.addAnimation(aDown1);
		dropSet.addAnimation(aDown2);
		dropSet.addAnimation(aDown3);

		// 淡出时间
		Animation setAnim1 = new AlphaAnimation(1, 0);
		setAnim1.setDuration(fadeDuration);

		// 横向拉伸动画
		Animation setAnim2 = new ScaleAnimation(1, 10, 1, 1,   
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
		setAnim2.setDuration(fadeDuration);

		// 创建组合动画
		stretchSet = new AnimationSet(true);
		// Fades out while stretching ten times wider about the centre, both over fadeDuration (300
		// ms).
		stretchSet.setInterpolator(new LinearInterpolator());
		stretchSet.setFillEnabled(true);
		stretchSet.setFillAfter(true);
		stretchSet.addAnimation(setAnim1);
		stretchSet.addAnimation(setAnim2);

		//handler，在主线程中使用，用于处理消息
		bgHandler = new ViewRemover(this);
		// Each handler wraps this activity; they are all created here so that later result and
		// effect code can post to them.
		comboHandler = new FrameHandler(this);
		judgeHandler = new PulseImageHandler(this);
		effectHandler = new ItemDropHandler(this);
		noteHandler = new ViewShowHandler2(this);
		resultFlashHandler = new ViewRevealHandler(this);
		lifeHandler = new HitFeedbackHandler(this);   
		laneHandlerB = new ResultQueueHandler(this);
		laneHandlerC = new ViewRemovalHandler2(this);
		resultHandler = new MissChecker(this);
		scoreHandler = new ViewRefresher(this);
		finishHandler=new ActionDispatcher(this);

		// 取得游戏读取曲目名
		Intent intent = getIntent();
		// Reading the song from the Intent comes after the views because the title and lives texts
		// written below must already exist.
		songName = intent.getStringExtra("name");	

		// The default here is 500, not the field's initial 300.
		noteSpaceTime = intent.getIntExtra("note_space_time", 500);

		songId = intent.getIntExtra("_id", 0);
		bpm = intent.getIntExtra("bpm", 0);    

		// Example: bpm 100 gives 5 lives, shown at once in the top bar.
		lives=bpm/20;
		tempoText.setText(String.valueOf(lives));
		//分数
		bestScore = intent.getIntExtra("score", 0);
		// A stored best of 0 counts as a first play and doubles the diamond multiplier used in
		// showWinResult.
		if(bestScore == 0){
			MyiApplication.maxSpeed = 10;//第一次
		}
		else{
			MyiApplication.maxSpeed = 5;//第n次 ...
		}

		locked = intent.getBooleanExtra("lock", false);
		isEnd = intent.getBooleanExtra("is_end", false);
		// Must be 1 or 2 for checkLevelClear to end the level.
		switchLast = intent.getIntExtra("switch_last", 0);
		noteFront = intent.getIntExtra("note_front", 0);
		fallSpeed = baseLevel * 4;
		// Any exception while reading the bundle is swallowed silently, leaving the maps unset and
		// resetGame not called.
		try{
			Bundle bundle = getIntent().getExtras();
			Serializable backMelodySerial = bundle.getSerializable("serial_back_melody");
			Serializable melodySerial = bundle.getSerializable("serial_melody");
			Serializable speedSerial = bundle.getSerializable("sequence_speed");
			songTitle = (String) bundle.getSerializable("name");
			tableName = (String) bundle.getSerializable("table");
			// 标题文本设置
			titleText.setText(songTitle);

			// Both note maps are required; without either one the activity finishes instead of
			// preparing a game.
			if (melodySerial != null && backMelodySerial != null) {
				melodyMap = (HashMap) melodySerial;
				melodyCount=melodyMap.size();
				melodyIndex=0;				
				backMelodyMap = (HashMap) backMelodySerial;
		        resetGame();
			} 
			else {
				finish();
			}
		}
		catch (Exception e) {
		}
	}



	@Override
	protected void onDestroy() {
		// Tears down the views and both looper threads so no loop outlives the activity.
		super.onDestroy();

		Log.d("abc", "onDestroy");
		// Detaches every view, including the result screen, before the threads stop.
		gameLayout.removeAllViews();
		if (gameThreadHandler != null) {
			// Quitting the game looper drops any runnable still queued on it, including a delayed
			// start.
			gameThreadHandler.getLooper().quit();
		}
		// The spare looper thread ends once its loop flag is down and its looper quits.
		timerActive = false;
		if (spareHandler != null) {
			spareHandler.getLooper().quit();
		}
		// Only a hint to the runtime to collect the released bitmaps.
		System.gc();

	}

	//返回键暂停
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After the result screen appears, the back key does nothing here.
		if(!gameEnded){
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				synchronized (pauseNotes) {
					for(Iterator it = pauseNotes.iterator(); it.hasNext();) {
						PianoImageView pauseNote = (PianoImageView) it.next();
					}
				}
				// Pausing only applies to a running game; once running is false, further back
				// presses show no second dialog.
				if(running==true){
					// Clearing running freezes misses in updateNotes until a dialog button acts.
					running=false;
					Dialog dialog = new Dialog(this,R.style.CustomDialogStyle);
					Window window =dialog.getWindow();
					window.setWindowAnimations(R.style.dialogWindowAnim);
					// The dialog cannot be dismissed by back or an outside touch, so play only
					// continues through one of its two buttons.
					dialog.setCancelable(false);
					window.setContentView(R.layout.alter_diaglo_pause);
					dialog.setCanceledOnTouchOutside(false);
					View dialogView=LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause, null);

					//继续
					ImageButton start_game = (ImageButton)window.findViewById(R.id.pause);
					// Both buttons receive the dialog, so they can dismiss it.
					start_game.setOnClickListener(new RestartClickListener(this,dialog));
					//退出
					ImageButton exit = (ImageButton)window.findViewById(R.id.exit);
					exit.setOnClickListener(new ExitClickListener2(this,dialog));
					dialog.show();
				}
			}
		}
		// Returns false for every key, including the back key handled above.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remembers whether play was running so onResume restores exactly that state.
		runningBeforePause = running;
		running=false;	
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a session map the lane lookups cannot work, so the launcher activity is started
		// with CLEAR_TOP instead.
		if(MyiApplication.sessionMap==null){
			Intent intent0 = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent0);
			MyiApplication app = (MyiApplication) getApplication();
			app.initActivities();
			app.getActivities().add(this);   
		}


		// 如果游戏管理线程未被激活
		if ( gameThreadHandler == null) {
			// On the first resume the spare looper thread and the game handler thread start, and
			// the loop prepared by resetGame runs 2000 ms later.
			LooperThread2 lopp=new LooperThread2(this);
			lopp.start();
			HandlerThread handlerThread = new HandlerThread("gameHandlerThread");// 建立一个新线程
			handlerThread.start();
			gameThreadHandler = new Handler(handlerThread.getLooper());  //handler，子线程使用

			// startRunnable comes from resetGame in onCreate; this is the only place it is posted.
			gameThreadHandler.postDelayed(startRunnable, 2000);

		} else if (runningBeforePause) {
			// A game paused by the back-key dialog stays paused, because running was already false
			// when onPause saved it.
			running = true;
		}
		// Cleared so a later resume cannot restore a stale running state.
		runningBeforePause = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("abc", "onStop");
	}

}
