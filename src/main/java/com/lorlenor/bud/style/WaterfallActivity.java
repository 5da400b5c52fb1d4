/*
 * Runs a full-screen piano game screen. onCreate lays out a top strip, a RectOverlayView area, a
 * bottom track layer that takes touches and a progress bar, and reads two melody maps from the
 * intent. onResume rebuilds the key views in that track layer and records each key code's view and
 * x position. On its first run it starts a HandlerThread that runs gameLoop after two seconds.
 * resetGame resets flags and the start time and builds gameLoop. Public static lists and flags
 * such as running, ready and panelTop are visible to other classes; the back key clears running
 * and shows a pause dialog, and onDestroy stops the thread.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

@SuppressLint("NewApi")
public class WaterfallActivity extends Activity
{
	private MyiApplication app;
	private boolean[] keyPressed = new boolean[22];
	private int[] flashColors = new int[] { R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline };
	private int[] startImages = new int[] { R.drawable.start3, R.drawable.start4 };

	/**
	 * Collections.synchronizedList locks each single call, but iterating any of these lists still
	 * needs a synchronized block on the list. Being static, the lists belong to the class, not to
	 * one activity instance.
	 */
	public static List fallingNotes = Collections.synchronizedList(new ArrayList());
	public static List hitNotes = Collections.synchronizedList(new ArrayList());
	public static List missedNotes = Collections.synchronizedList(new ArrayList());
	public static List activeNotes = Collections.synchronizedList(new ArrayList());
	public static List pressedKeys = Collections.synchronizedList(new ArrayList());
	public static final List sharedNotePool = Collections.synchronizedList(new ArrayList());
	/**
	 * resetGame sets both flags to true, and the back key sets running to false before the pause
	 * dialog opens.
	 */
	public static boolean running = true;
	public static boolean ready = true;
	/**
	 * Both are zeroed and then overwritten in resetGame, from MainActivity.scale and
	 * GameConfig.tickTime.
	 */
	public static int initialSpeed = 0;
	public static int initialTempo = 0;
	List whiteKeys;
	List blackKeys;

	int screenHeight;
	int screenWidth;

	int keyWidth;
	int keyHeight;
	int noteWidth;
	int noteHeight;
	public static int panelTop;

	private ArrayList blackTileViews = new ArrayList();
	private ArrayList whiteTileViews = new ArrayList();
	/**
	 * The two arrays together hold 84 codes, each code from 24 to 107 exactly once. The 49 codes
	 * in blackKeyCodes each get a full column, which is why keyWidth is screenWidth / 49.
	 */
	Integer[] whiteKeyCodes = new Integer[] { 25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82, 85, 87, 90, 92, 94, 97, 99, 102, 104, 106 }; 

	Integer[] blackKeyCodes = new Integer[] { 24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100, 101, 103, 105, 107 };
	
	int firstKeyId = 24;
	int lastKeyId = 107;
	/**
	 * Set from System.nanoTime() in resetGame.
	 */
	public long startNanos;
	/**
	 * Filled in onCreate from the "serial_melody" and "serial_back_melody" intent extras.
	 */
	HashMap melodyMap;
	HashMap backMelodyMap;
	/**
	 * Bound to the looper of the HandlerThread that onResume creates, so gameLoop runs off the
	 * main thread.
	 */
	Handler gameHandler;
	Runnable gameLoop;



	FrameLayout rootLayout;

	FrameLayout trackLayer;
	ProgressBar progressBar;

	int columnIndex;
	int stepCount = 0;
	int sustainCount = 4;
	int[] octaveCKeys = { 24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97 };
	int[] octaveDKeys = { 26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99 };
	int[] octaveEKeys = { 28, 40, 52, 64, 76, 88, 100 };
	int[] octaveFKeys = { 29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102 };
	int[] octaveGKeys = { 31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104 };
	int[] octaveAKeys = { 33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106 };
	int[] octaveBKeys = { 35, 47, 59, 64, 71, 83, 95, 107 };
	long elapsedMs = 0;
	public long nextTimeMs = Long.MAX_VALUE;

	boolean gameOver = false;
	boolean started = false;
	public long pauseOffset = 0;
	private HashMap tileIdMap = new HashMap();
	int sdkVersion = android.os.Build.VERSION.SDK_INT;
	int hitCount = 0;

	public HashMap pressedTiles = new HashMap();
	/**
	 * Keyed by key code and filled in onResume: the left margin inside trackLayer and the view for
	 * each code. put replaces the old entries, so after each resume these maps point at the new
	 * views.
	 */
	public HashMap noteXPositions = new HashMap();
	public HashMap tileById = new HashMap();

	List tileQueueA = new ArrayList();
	List tileQueueB = new ArrayList();

	long lastTime = 0;
	boolean wrongKey = false;
	int level = 1;
	boolean muted = false;
	int totalDuration = 3000000;
	private boolean finished = false;
	boolean paused = false;
	private ArrayList hitTilesA = new ArrayList();
	private ArrayList hitTilesB = new ArrayList();
	private ArrayList hitTilesC = new ArrayList();
	private ArrayList hitTilesD = new ArrayList();
	private ArrayList hitTilesE = new ArrayList();
	private ArrayList hitTilesF = new ArrayList();

	private int tickCount = 0;
	private int fallDelay = 300;
	private long tileDurationMs = 800;
	private float speedScale = 1.0f;
	
	int[] fallingStarImages = new int[] { R.drawable.falling_star1,
			R.drawable.falling_star2, R.drawable.falling_star3,
			R.drawable.falling_star4,R.drawable.falling_star5
	};

	
	/**
	 * gameLoop is assigned only here, so onResume's postDelayed depends on onCreate having reached
	 * this call.
	 */
	private void resetGame()
	{
		gameOver = false;
		started = false;
		pauseOffset = 0;
		initialSpeed = 0;
		initialTempo = 0;
		ready = true;
		running = true;
		// Records the start time before gameLoop is created.
		startNanos = System.nanoTime();
		initialTempo = GameConfig.tickTime;
		initialSpeed = MainActivity.scale;
		gameLoop = new TileTaskHost(WaterfallActivity.this);
		
	}

	/**
	 * Looks up MyiApplication.sessionMap by pageIndex and passes pageOffset to applyScale. If no
	 * entry exists, the cast yields null and the call throws NullPointerException.
	 */
	void setKeyVolume(int pageIndex, float pageOffset)
	{
		((ProgressListener) MyiApplication.sessionMap.get(pageIndex)).applyScale(pageOffset);
	}

	/**
	 * Returns the first tile in whiteTileViews whose noteWidth by noteHeight box strictly contains
	 * (f, g), or null. Margins are inside trackLayer, so f and g must be in that layer's
	 * coordinates. A point exactly on an edge misses. An exception for one view is printed and the
	 * scan goes on.
	 */
	final PianoImageView findBackTileAt( float f, float g)
	{
		for (int i = 0; i < whiteTileViews.size(); i++)
		{
			try
			{
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) whiteTileViews
						.get(i)).getLayoutParams();
				// Example: with keyWidth 20, noteWidth is 13, so a tile at leftMargin 13 accepts
				// 13 < f < 26.
				if ((localLayoutParams.leftMargin < f)
						&& (f < localLayoutParams.leftMargin + this.noteWidth)
						&& (localLayoutParams.topMargin < g)
						&& (g < localLayoutParams.topMargin + this.noteHeight))
				{
					return (PianoImageView) whiteTileViews.get(i);
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same test as findBackTileAt but against the full key size. The narrow tiles are added later
	 * and drawn over these keys, so one point can fall inside both.
	 */
	public PianoImageView findTileAt(float f, float g)
	{
		for (int i = 0; i < this.blackTileViews.size(); i++)
		{
			try
			{
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) ((PianoImageView) this.blackTileViews
						.get(i)).getLayoutParams();
				// Example: with keyWidth 20 and keyHeight 120, the view in column 2 (leftMargin
				// 40) matches 40 < f < 60 and 0 < g < 120.
				if ((localLayoutParams.leftMargin < f)
						&& (f < localLayoutParams.leftMargin + this.keyWidth)
						&& (localLayoutParams.topMargin < g)
						&& (g < localLayoutParams.topMargin + this.keyHeight))
				{
					return (PianoImageView) this.blackTileViews.get(i);
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return null;
	}

	public void setViewBackground(View view, Drawable drawable) {
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView below, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(	WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
		app = (MyiApplication) getApplication();
		this.screenHeight = metrics.heightPixels;
		this.screenWidth = metrics.widthPixels;
		rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
		rootLayout.setLayoutParams(localLayoutParams);
		rootLayout.setBackgroundResource(R.drawable.waterfall_bg);
		setContentView(rootLayout);

		rootLayout.setClickable(true);

		{
			// A black strip 56 pixels tall across the top, with the mute image at its left and the
			// hand image at its right. Later layers start below this height.
			RelativeLayout overlayLayout = new RelativeLayout(this);
			overlayLayout.setBackgroundColor(Color.BLACK);
			
			ImageView img1 = new ImageView(this);
			img1.setBackgroundResource(R.drawable.mute);
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			overlayLayout.addView(img1, rlp1);
			ImageView img2 = new ImageView(this);
			img2.setBackgroundResource(R.drawable.hand_one);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			overlayLayout.addView(img2, rlp2);

			FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(this.screenWidth, 56);
			localLayoutParams2.gravity = (Gravity.TOP | Gravity.LEFT);
			localLayoutParams2.leftMargin = 0;
			localLayoutParams2.topMargin = 0;
			rootLayout.addView(overlayLayout, localLayoutParams2);
		}

		{
			whiteKeys = Arrays.asList(whiteKeyCodes);
			blackKeys = Arrays.asList(blackKeyCodes);
			// Example for a 980 by 480 screen: keyWidth 20, keyHeight 120, noteWidth 13,
			// noteHeight 60, and panelTop 480 - 120 - 5 = 355. That leaves the overlay below 299
			// pixels tall and the track layer spanning y 355 to 475.
			this.keyWidth = (this.screenWidth / 49);
			this.keyHeight = (this.screenHeight / 4);
			this.noteWidth = (this.keyWidth * 2 / 3);
			this.noteHeight = (this.keyHeight / 2);
			// panelTop is static, so this write is seen through the class by any other code that
			// reads it.
			this.panelTop = (this.screenHeight - this.keyHeight - 5);

			RectOverlayView rectOverlayView = new RectOverlayView(this);
			FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(this.screenWidth, this.panelTop - 56);
			localLayoutParams2.gravity = (Gravity.TOP | Gravity.LEFT);
			localLayoutParams2.leftMargin = 0;
			localLayoutParams2.topMargin = 56;
			rootLayout.addView(rectOverlayView, localLayoutParams2);

			this.trackLayer = new FrameLayout(this);
			FrameLayout.LayoutParams trackLayerLayoutParams = new FrameLayout.LayoutParams(this.screenWidth, this.keyHeight);
			trackLayerLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
			trackLayerLayoutParams.leftMargin = 0;
			trackLayerLayoutParams.topMargin = this.panelTop;

			rootLayout.addView(this.trackLayer, trackLayerLayoutParams);

			// The narrow tiles are drawn over the full keys, so the hit tests above decide which
			// one a touch reaches.
			this.trackLayer.setOnTouchListener(new WaterfallTouchListener(this));

			// The bar is added after trackLayer, so its 6-pixel strip is drawn over the top edge
			// of the keys.
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(MainActivity.tickCount); 
			progressBar.setProgress(0);
			progressBar
					.setProgressDrawable(MyiApplication.progressBarBackground);
			FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 6);
			progressBarLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
			progressBarLayoutParams.leftMargin = 0;
			progressBarLayoutParams.topMargin = this.panelTop;
			rootLayout.addView(progressBar, progressBarLayoutParams);
		}


		{
			getIntent();
			try
			{
				Bundle extras = getIntent().getExtras();
				Serializable object = extras.getSerializable("serial_back_melody");
				Serializable object2 = extras.getSerializable("serial_melody");
				// Both extras must be present; otherwise the activity finishes without calling
				// resetGame.
				if (object2 != null && object != null)
				{
					melodyMap = (HashMap) object2;
					backMelodyMap = (HashMap) object;

					this.resetGame();
				}
				else
				{
					this.finish();
				}
			}
			catch (Exception e)
			{
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int i, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished by default.
		// Clearing running happens before the dialog appears.
		if( i == KeyEvent.KEYCODE_BACK ){
			running = false;
			final Dialog alterdialog = new Dialog(
					WaterfallActivity.this, R.style.CustomDialogStyle);

			Window window = alterdialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			// With both cancel options off, neither back nor an outside touch dismisses the
			// dialog. Only the pause and exit buttons, handled by DialogToggleListener and
			// ExitDialogClickListener2, react.
			alterdialog.setCancelable(false);
			window.setContentView(R.layout.alter_diaglo_pause);
			 alterdialog.setCanceledOnTouchOutside(false); 
			
			LayoutInflater li = LayoutInflater.from(WaterfallActivity.this);
			View v = li.inflate( R.layout.alter_diaglo_pause, null);
			
			ImageButton mBtShare = (ImageButton) window.findViewById( R.id.pause);
					mBtShare.setOnClickListener(new DialogToggleListener(WaterfallActivity.this, alterdialog));
						ImageButton mBtSave = (ImageButton) window.findViewById( R.id.exit);
					mBtSave.setOnClickListener(new ExitDialogClickListener2(WaterfallActivity.this, alterdialog));
				
			alterdialog.show();
			return true;
		}
		return super.onKeyDown(i, event);
	} 

	@Override
	protected void onResume()
	{
		int i;
		super.onResume();
		// Codes in blackKeys get full-width columns in code order, drawn with pianoKeyWhite, each
		// with a label of octave and note name. Each resume rebuilds the keys from column 0.
		trackLayer.removeAllViews();
		blackTileViews.clear();
		whiteTileViews.clear();
		columnIndex = 0;
		for (i = 24; i <= 107; i++)
		{
			if (blackKeys.contains(i))
			{
				PianoImageView bubble = new PianoImageView(this);
				bubble.setId(i);
				bubble.scale = 1;
				this.setViewBackground(bubble, MyiApplication.pianoKeyWhite);
				// Example: code 60 gives j = 4 and k = 0, and code 24 gives j = 1 in column 0. The
				// last code, 107, lands in column 48, at x = 48 * keyWidth.
				int j = i / 12 - 1;
				FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
				localLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
				localLayoutParams.leftMargin = (this.columnIndex * this.keyWidth);
				localLayoutParams.topMargin = 0;
				noteXPositions.put( i, localLayoutParams.leftMargin);
				tileById.put( i, bubble);
				this.trackLayer.addView(bubble, localLayoutParams);
				this.blackTileViews.add(bubble);
				int k = i % 12;
				String str = GameConfig.noteNames[k];
				TextView textView = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.argb(180, 2, 53, 157));
				textView.setText(""+ j + str);
				FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
						keyWidth, -2);
				textLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
				textLayoutParams.leftMargin = (this.columnIndex * this.keyWidth);
				// The label sits halfway down the key, below the narrow tiles, which are
				// noteHeight (keyHeight / 2) tall.
				textLayoutParams.topMargin = (this.keyHeight / 2);
				this.trackLayer.addView(textView, textLayoutParams);
				this.columnIndex = (1 + this.columnIndex);

			}
		}
		this.columnIndex = 0;
		// Here columnIndex counts the blackKeys codes already passed, so each tile for a whiteKeys
		// code is placed relative to the full columns to its left.
		for (i = 24; i <= 107; i++)
		{
			if (whiteKeys.contains(i))
			{
				PianoImageView bubble;
				FrameLayout.LayoutParams localLayoutParams;
				if (columnIndex == 0)
				{
					bubble = new PianoImageView(this);
					bubble.setId(i);
					bubble.scale = 2;
					setViewBackground(bubble, MyiApplication.pianoKeyBlack);
					localLayoutParams = new FrameLayout.LayoutParams(
							noteWidth, noteHeight);
					localLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
					// Puts half the tile to the left of the layer's edge.
					localLayoutParams.leftMargin = (-noteWidth / 2);
					localLayoutParams.topMargin = 0;
					noteXPositions.put( i, localLayoutParams.leftMargin);
					this.trackLayer.addView(bubble, localLayoutParams);
					tileById.put( i, bubble);
					whiteTileViews.add(bubble);
				}
				else
				{
					bubble = new PianoImageView(this);
					bubble.setId(i);
					bubble.scale = 2;
					setViewBackground(bubble, MyiApplication.pianoKeyBlack);
					localLayoutParams = new FrameLayout.LayoutParams(
							noteWidth, noteHeight);
					localLayoutParams.gravity = (Gravity.TOP | Gravity.LEFT);
					// Example with keyWidth 20: code 25 comes after one counted code (24), so
					// columnIndex is 1 and leftMargin is 0 * 20 + 13 = 13. The tile spans 13 to
					// 26, across the border between columns 0 and 1 at x 20.
					localLayoutParams.leftMargin = ((this.columnIndex - 1)
							* this.keyWidth + this.keyWidth * 2 / 3);
					localLayoutParams.topMargin = 0;
					noteXPositions.put( i, localLayoutParams.leftMargin);

					this.trackLayer.addView(bubble, localLayoutParams);

					tileById.put( i, bubble);
					whiteTileViews.add(bubble);
				}
			}
			// This count runs after the whiteKeys check for the same code, so a tile never counts
			// its own code.
			if (blackKeys.contains(i))
			{
				this.columnIndex = (1 + this.columnIndex);
			}
		}
		// The thread and the first post of gameLoop happen only once. Later resumes rebuild the
		// views but do not post again.
		if (gameHandler == null)
		{
			HandlerThread gameThread = new HandlerThread("gameHandlerThread");
			gameThread.start();
			gameHandler = new Handler(gameThread.getLooper());

			gameHandler.postDelayed(gameLoop, 2000);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (gameHandler != null)
		{
			// Pending gameLoop posts are removed before the looper quits. Quitting ends the
			// HandlerThread.
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.getLooper().quit();
		}
		super.onDestroy();
	}
	
	
}
