/*
 * Runs a full-screen falling-note piano screen. onCreate sizes a keyboard to the screen for the
 * note range in GameConfig, stacks a header, a track overlay, a key layer and a progress bar in a
 * FrameLayout, and reads two melody maps from the launching Intent. onResume rebuilds every key
 * view and snaps the x edges of the static bar lists to their keys. It then starts one background
 * HandlerThread that runs gameLoop. The static running flag is cleared by onPause and by the
 * back-key pause dialog, and set again by onResume.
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
public class WaterfallActivitystep extends Activity {
    /**
     * Set in resetState from System.nanoTime(), so it is a nanosecond clock reading, not
     * wall-clock time.
     */
    public long startTime;
    /**
     * Built in resetState as an ActivityHolder over this activity, and first posted to gameHandler
     * in onResume. If onCreate returns before resetState runs, it stays null.
     */
    Runnable gameLoop;
    /**
     * Y position of the key layer: screenHeight - tileHeight - 5. It is static so it can be read
     * without an instance.
     */
    public static int keyboardTop;
    FrameLayout rootLayout;
    FrameLayout tileLayer;
    /**
     * All in pixels. whiteKeyWidth is the screen width divided by the number of white keys in
     * range; black keys are two thirds of that wide and 9/14 of tileHeight high.
     */
    int screenHeight, screenWidth, whiteKeyWidth, tileHeight, blackKeyWidth, blackKeyHeight;
    /**
     * Arrays.asList views over the Integer arrays below. They exist so contains(Integer) can test
     * whether a note is white or black.
     */
    List blackKeys, whiteKeys;
    /**
     * Count of white keys already placed during a layout pass; onResume resets it before each
     * pass.
     */
    int whiteIndex;


    public static List pendingTiles = Collections.synchronizedList(new ArrayList());

    List pendingWhite = new ArrayList();
    List pendingBlack = new ArrayList();


    // Black keys MIDI numbers
    Integer blackNoteIds[] = {25, 27,
            30, 32, 34,
            37, 39,
            42, 44, 46,
            49, 51,
            54, 56, 58,
            61, 63,
            66, 68, 70,
            73, 75,
            78, 80, 82,
            85, 87,
            90, 92, 94,
            97, 99,
            102, 104, 106};
    // White keys MIDI numbers
    Integer whiteNoteIds[] = {24, 26, 28, 29, 31, 33, 35,
            36, 38, 40, 41, 43, 45, 47,
            48, 50, 52, 53, 55, 57, 59,
            60, 62, 64, 65, 67, 69, 71,
            72, 74, 76, 77, 79, 81, 83,
            84, 86, 88, 89, 91, 93, 95,
            96, 98, 100, 101, 103, 105, 107};
    /**
     * Key views in the order they were placed. The hit tests below scan these lists.
     */
    private ArrayList<PianoImageView> blackTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> whiteTiles = new ArrayList<PianoImageView>();


    /**
     * Static bar lists shared with other code through synchronized wrappers. Each element is an
     * int[] whose [6] is a note number and whose [0] and [2] are left and right x edges, which
     * onResume rewrites.
     */
    public static List whiteTileBars = Collections.synchronizedList(new ArrayList());
    public static List blackTileBars = Collections.synchronizedList(new ArrayList());
    public static List blackHoldBars = Collections.synchronizedList(new ArrayList());
    public static List whiteHoldBars = Collections.synchronizedList(new ArrayList());
    public HashMap<Integer, PianoImageView> keyRegistry = new HashMap<Integer, PianoImageView>();
    /**
     * Maps a note to its key's left margin. onResume zero-fills keys 0..99 and then overwrites
     * each placed key, so a note from 100 to 107 gets an entry only if its key is placed.
     */
    public HashMap noteLeftMargins = new HashMap();


    /**
     * Maps a note to its key view. onResume uses it to find where each bar's key now sits.
     */
    public HashMap<Integer, PianoImageView> keyViews = new HashMap<Integer, PianoImageView>();
    private ArrayList<PianoImageView> blackHitTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> whiteHitTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> missedBlackTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> missedWhiteTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> pressedBlackTiles = new ArrayList<PianoImageView>();
    private ArrayList<PianoImageView> pressedWhiteTiles = new ArrayList<PianoImageView>();
    private boolean[] keyPressed = new boolean[22];
    private int tickCounter = 0;
    private int fadeDuration = 300;
    private long holdDuration = 800;

    private int[] lineDrawables = {
            R.drawable.verticalline,
            R.drawable.verticalline1,
            R.drawable.verticalline
    };
    private int[] startDrawables = {
            R.drawable.start3,
            R.drawable.start4
    };
    private float scale = 1.0F;
    int[] starDrawables = {
            R.drawable.falling_star1,
            R.drawable.falling_star2,
            R.drawable.falling_star3,
            R.drawable.falling_star4,
            R.drawable.falling_star5
    };
    private boolean paused = false;

    // Background thread to drive animation ticks
    Handler gameHandler;
    /**
     * Filled in onCreate from the "serial_melody" and "serial_back_melody" Intent extras.
     */
    HashMap melodyMap, backMelodyMap;

    /**
     * Height of the strip between the header and the keyboard: keyboardTop - iconSize.
     */
    int trackHeight;
    ProgressBar progressBar;
    /**
     * Header icon size, scaled as 80/1080 of the screen height. For example, a height of 1080
     * gives 80 and a height of 720 gives 53.
     */
    int iconSize;

    int groupOffset = 0, columnCount = 4;
    /**
     * Each group lists one letter's natural note plus the sharp a semitone above it, in every
     * octave. E and B have no sharp, so their groups hold single notes.
     */
    int[] cGroupIds = {24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97};
    int[] dGroupIds = {26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99};
    int[] eGroupIds = {28, 40, 52, 64, 76, 88, 100};
    int[] fGroupIds = {29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102};
    int[] gGroupIds = {31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104};
    int[] aGroupIds = {33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106};
    int[] bGroupIds = {35, 47, 59, 71, 83, 95, 107};
    long lastUpdate = 0L;
    private MyiApplication app;
    public long nextTime = Long.MAX_VALUE;
    boolean started = false;
    boolean stopped = false;
    public long elapsedTime = 0;
    public static final List activeBars = Collections.synchronizedList(new ArrayList());

    private HashMap soundMap = new HashMap();
    int sdkVersion = Build.VERSION.SDK_INT;
    int touchCount = 0;
    long lastTouchTime = 0;
    boolean wasPressed = false;
    int speedFactor = 1;
    boolean hasScored = false;
    int timeLimit = 3000000;

    boolean isLocked = false;
    /**
     * Defaults span the full tables, 24..107. onCreate replaces them with GameConfig.lowestNote
     * and GameConfig.highestNote.
     */
    int firstNote = 24;
    int lastNote = 107;
    public boolean soundEnabled = true;
    /**
     * Makes the first onResume recompute the widths and run itself a second time.
     */
    boolean firstResume = true;


    public static boolean keyboardReady = false;

    /**
     * Prepares a fresh run. startPosition and startOffset are zeroed and then overwritten from
     * GameConfig. The static flags are set so the loop may run, and a new gameLoop is built.
     * onCreate calls it only after both melody maps are present.
     */
    private void resetState() {
        started = false;
        stopped = false;
        elapsedTime = 0;
        startPosition = 0;
        startOffset = 0;

        resumed = true;
        running = true;
        startTime = System.nanoTime();
        startOffset = (int) GameConfig.beatDuration;
        startPosition = GameConfig.resolution;
        gameLoop = new ActivityHolder(this);
    }

    /**
     * Looks up the entry for note in MyiApplication.sessionMap, casts it to ProgressListener and
     * hands it scaleF.
     */
    void setKeyProgress(int note, float scaleF) {
        ((ProgressListener) MyiApplication.sessionMap.get(note)).applyScale(scaleF);
    }

    /**
     * Linear scan in placement order that returns the first black key whose rectangle strictly
     * contains the point, or null. Because the comparisons are strict, a point exactly on an edge
     * misses. Coordinates are in tileLayer space, since the margins were set inside tileLayer. An
     * exception on one tile is logged and the scan moves on.
     */
    final PianoImageView findBlackTileAt(float targetX, float targetY) {
        for (int i = 0; i < blackTiles.size(); i++)
            try {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) blackTiles.get(i)).getLayoutParams();
                if (lp.leftMargin < targetX && targetX < (lp.leftMargin + blackKeyWidth) && lp.topMargin < targetY && targetY < (lp.topMargin + blackKeyHeight))
                    return (PianoImageView) blackTiles.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * Same scan for white keys, which use the full tileHeight. For example, a key at leftMargin 78
     * with width 39 matches x strictly between 78 and 117.
     */
    public PianoImageView findWhiteTileAt(float targetX, float targetY) {
        for (int i = 0; i < whiteTiles.size(); i++)
            try {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) whiteTiles.get(i)).getLayoutParams();
                if (lp.leftMargin < targetX && targetX < (lp.leftMargin + whiteKeyWidth) && lp.topMargin < targetY && targetY < (lp.topMargin + tileHeight))
                    return (PianoImageView) whiteTiles.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }


    /**
     * setBackground exists only from API 16, so older devices use the deprecated call.
     */
    @SuppressWarnings("deprecation")
    public void setViewBackground(View target, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            target.setBackgroundDrawable(drawable);
        } else {
            target.setBackground(drawable);
        }
    }


    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app = (MyiApplication) getApplication();
        // When the application reports it is not paused, this relaunches the app's launch Intent
        // with CLEAR_TOP and registers this activity with the application. Setup below still runs
        // in either case.
        if (!app.isPaused()) {

            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            MyiApplication mAs = (MyiApplication) getApplication();
            mAs.initActivities();
            mAs.getActivities().add(this);
        }


        // Full-screen, keep screen on and hardware acceleration
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These flags are applied before setContentView, as the window features require.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        app = (MyiApplication) getApplication();

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;


        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundResource(R.drawable.waterfall_bg);


        setContentView(rootLayout);
        rootLayout.setClickable(true);

        // header
        iconSize = screenHeight * 80 / 1080;

        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setBackgroundColor(Color.BLACK);
        ImageView btnSound = new ImageView(this);
        btnSound.setBackgroundResource(R.drawable.sound);
        RelativeLayout.LayoutParams lpSound = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lpSound.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // -1 is RelativeLayout.TRUE, which turns the alignment rule on.
        lpSound.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        headerLayout.addView(btnSound, lpSound);
        btnSound.setOnClickListener(new SoundToggleListener2(this, btnSound));


        // The arrays are Integer[], not int[], so asList yields a List<Integer> and contains works
        // per note.
        blackKeys = Arrays.asList(blackNoteIds);
        whiteKeys = Arrays.asList(whiteNoteIds);


        keyboardReady = true;


        firstNote = GameConfig.lowestNote;
        lastNote = GameConfig.highestNote;


        // Counts the white keys in firstNote..lastNote: highestNote walks through the notes and
        // lowestNote holds the count. The full range 24..107 gives 49, which is 7 per octave over
        // 7 octaves.
        int highestNote = this.firstNote;
        int lowestNote = 0;
        while (highestNote <= this.lastNote) {
            if (whiteKeys.contains(Integer.valueOf(highestNote)))
                lowestNote++;
            highestNote++;
        }

        // For example, on a 1920x1080 screen with 49 white keys: white width 39, black width 26,
        // tileHeight 270, black height 173. If the range held no white key, the division would
        // throw ArithmeticException.
        whiteKeyWidth = screenWidth / lowestNote;
        blackKeyWidth = (2 * whiteKeyWidth) / 3;
        tileHeight = screenHeight / 4;
        blackKeyHeight = (tileHeight * 9) / 14;


        ImageView btnHand = new ImageView(this);
        btnHand.setBackgroundResource(R.drawable.hand_one);
        RelativeLayout.LayoutParams lpHand = new RelativeLayout.LayoutParams(iconSize * 2, iconSize);
        lpHand.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpHand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        headerLayout.addView(btnHand, lpHand);
        btnHand.setOnClickListener(new HandModeListener(this, btnHand));
        // The header spans the full screen width and is iconSize high, pinned at the top left.
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(screenWidth, iconSize);
        headerParams.gravity = Gravity.TOP | Gravity.LEFT;
        headerParams.leftMargin = 0;
        headerParams.topMargin = 0;
        rootLayout.addView(headerLayout, headerParams);


        // With the numbers above, keyboardTop is 1080-270-5 = 805 and trackHeight is 805-80 = 725.
        keyboardTop = screenHeight - tileHeight - 5;
        trackHeight = keyboardTop - iconSize;
        RectOverlayView rectOverlay = new RectOverlayView(this);
        FrameLayout.LayoutParams rectParams = new FrameLayout.LayoutParams(screenWidth, trackHeight);
        rectParams.gravity = Gravity.TOP | Gravity.LEFT;
        rectParams.leftMargin = 0;
        rectParams.topMargin = iconSize;
        rootLayout.addView(rectOverlay, rectParams);

        // Holds the keys. The touch listener receives coordinates in this layer's space, which
        // matches the margins the hit tests compare against.
        tileLayer = new FrameLayout(this);
        FrameLayout.LayoutParams tileLayerFrameLayout = new FrameLayout.LayoutParams(screenWidth, tileHeight);
        tileLayerFrameLayout.gravity = Gravity.TOP | Gravity.LEFT;
        tileLayerFrameLayout.leftMargin = 0;
        tileLayerFrameLayout.topMargin = keyboardTop;
        rootLayout.addView(tileLayer, tileLayerFrameLayout);
        tileLayer.setOnTouchListener(new ActivityTouchListener(this));


        // A 6-pixel bar laid over the top edge of the key layer; it is added later, so it draws
        // above. Its maximum is GameConfig.lastTick.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(GameConfig.lastTick);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(MyiApplication.progressBarBackground);
        FrameLayout.LayoutParams progressListParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
        progressListParams.gravity = Gravity.TOP | Gravity.LEFT;
        progressListParams.leftMargin = 0;
        progressListParams.topMargin = keyboardTop;
        rootLayout.addView(progressBar, progressListParams);

        getIntent();
        // A missing extras Bundle throws inside getSerializable. Any exception here ends onCreate
        // without calling resetState.
        try {
            Bundle bundle = getIntent().getExtras();
            Serializable object = bundle.getSerializable("serial_back_melody");
            Serializable object2 = bundle.getSerializable("serial_melody");
            // When either map is absent, the static bar lists are cleared so no stale bars remain,
            // and the activity finishes.
            if (object2 == null || object == null) {
                blackTileBars.clear();
                whiteTileBars.clear();
                whiteHoldBars.clear();
                blackHoldBars.clear();
                this.finish();
                return;
            }
            melodyMap = (HashMap) object2;
            backMelodyMap = (HashMap) object;
            this.resetState();
            return;
        } catch (Exception e) {
            return;
        }
    }


    /**
     * The back key stops the loop through the static running flag and shows a pause dialog that
     * cannot be cancelled. One button dismisses it through DismissToggleListener and the other
     * exits through ExitListener. Returning true consumes the key, so the default back action
     * never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            running = false;
            final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
            android.view.Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            dialog.setCancelable(false);
            // The dialog's own window gets the layout first, so findViewById below finds the two
            // buttons there.
            window.setContentView(R.layout.alter_diaglo_pause);
            dialog.setCanceledOnTouchOutside(false);
            View layout = LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause, null);
            final ImageButton okButton = (ImageButton) window.findViewById(R.id.pause);
            final ImageButton exitButton = (ImageButton) window.findViewById(R.id.exit);
            okButton.setOnClickListener(new DismissToggleListener(this, dialog));
            exitButton.setOnClickListener(new ExitListener(this, dialog));
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only clears the flag; the background thread and its Looper keep running until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        running = false;

    }


    /**
     * Quitting the Looper ends the HandlerThread and drops any gameLoop posts still queued.
     */
    @Override
    protected void onDestroy() {
        if (this.gameHandler != null) {
            this.gameHandler.getLooper().quit();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Removes all key views and labels. keyViews is not cleared, but each placed note's entry
        // is overwritten below.
        tileLayer.removeAllViews();


        whiteTiles.clear();
        blackTiles.clear();
        whiteIndex = 0;
        int key = 0;
        while (key < 100) {
            noteLeftMargins.put(key, 0);
            key++;
        }
        // White pass: the n-th white key in range sits at n * whiteKeyWidth. For example, the
        // third one (whiteIndex 2) with width 39 sits at 78.
        int whiteKeyIndex = firstNote;
        while (whiteKeyIndex <= lastNote) {
            if (whiteKeys.contains(Integer.valueOf(whiteKeyIndex))) {
                PianoImageView newTile = new PianoImageView(this);
                // The view id is the note number. scale is set to 1 for white keys and 2 for black
                // keys.
                newTile.setId(whiteKeyIndex);
                newTile.scale = 1;
                setViewBackground(newTile, MyiApplication.pianoKeyWhite);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(whiteKeyWidth, tileHeight);
                params1.gravity = Gravity.TOP | Gravity.LEFT;
                params1.leftMargin = whiteIndex * whiteKeyWidth;
                params1.topMargin = 0;
                noteLeftMargins.put(whiteKeyIndex, params1.leftMargin);
                keyViews.put(whiteKeyIndex, newTile);

                tileLayer.addView(newTile, params1);
                whiteTiles.add(newTile);

                // Octave and pitch class: note 60 gives octave 60/12-1 = 4 and index 0 into
                // noteNames.
                int iNum = (int) (whiteKeyIndex / 12) - 1;
                int iRem = (int) whiteKeyIndex % 12;

                // noteNames is indexed by pitch class, 0..11.
                String keyName = GameConfig.noteNames[iRem];

                TextView ownerIdentity = new TextView(this);
                ownerIdentity.setGravity(Gravity.CENTER);

                // The label color is picked by 12-note band from 24 to 107. A note outside 24..107
                // keeps the default text color.
                if (whiteKeyIndex >= 24 & whiteKeyIndex <= 35) {
                    ownerIdentity.setTextColor(Color.argb(255, 239, 29, 1));
                } else if (whiteKeyIndex >= 36 & whiteKeyIndex <= 47) {
                    ownerIdentity.setTextColor(Color.argb(255, 239, 135, 1));
                }
                if (whiteKeyIndex >= 48 & whiteKeyIndex <= 59) {
                    ownerIdentity.setTextColor(Color.argb(255, 68, 239, 1));
                }
                if (whiteKeyIndex >= 60 & whiteKeyIndex <= 71) {
                    ownerIdentity.setTextColor(Color.argb(255, 1, 225, 207));
                }
                if (whiteKeyIndex >= 72 & whiteKeyIndex <= 83) {
                    ownerIdentity.setTextColor(Color.argb(255, 1, 124, 139));
                }
                if (whiteKeyIndex >= 84 & whiteKeyIndex <= 95) {
                    ownerIdentity.setTextColor(Color.argb(255, 203, 1, 239));
                }
                if (whiteKeyIndex >= 96 & whiteKeyIndex <= 107) {
                    ownerIdentity.setTextColor(Color.argb(255, 239, 1, 214));
                }

                // Octave number followed by the name; for example, note 60 gives "4" followed by
                // noteNames[0].
                ownerIdentity.setText(String.valueOf(iNum) + (String) keyName);
                ownerIdentity.setTextSize(8.0F);
                // The label is as wide as its key and starts at two thirds of the key height, 180
                // when tileHeight is 270.
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(whiteKeyWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                labelParams.gravity = Gravity.TOP | Gravity.LEFT;
                labelParams.leftMargin = whiteIndex * whiteKeyWidth;
                labelParams.topMargin = tileHeight * 2 / 3;
                tileLayer.addView(ownerIdentity, labelParams);


                whiteIndex++;

            }
            whiteKeyIndex++;
        }
        // Black pass: whiteIndex is recounted from zero, so at each note it equals the number of
        // white keys already passed.
        whiteIndex = 0;
        int blackKeyIndex = firstNote;
        while (blackKeyIndex <= lastNote) {
            if (blackKeys.contains(Integer.valueOf(blackKeyIndex))) {
                // A range that starts on a black note has no white key to its left. That key is
                // centred on the layer's left edge: -26/2 = -13.
                if (whiteIndex == 0) {
                    PianoImageView newTile = new PianoImageView(this);
                    newTile.setId(blackKeyIndex);
                    newTile.scale = 2;
                    setViewBackground(newTile, MyiApplication.pianoKeyBlack);
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(blackKeyWidth, blackKeyHeight);
                    params1.gravity = Gravity.TOP | Gravity.LEFT;
                    params1.leftMargin = -blackKeyWidth / 2;
                    params1.topMargin = 0;
                    noteLeftMargins.put(blackKeyIndex, params1.leftMargin);
                    tileLayer.addView(newTile, params1);
                    keyViews.put(blackKeyIndex, newTile);
                    blackTiles.add(newTile);
                } else {
                    PianoImageView newTile = new PianoImageView(this);
                    newTile.setId(blackKeyIndex);
                    newTile.scale = 2;
                    setViewBackground(newTile, MyiApplication.pianoKeyBlack);
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(blackKeyWidth, blackKeyHeight);
                    params1.gravity = Gravity.TOP | Gravity.LEFT;
                    // The black key starts two thirds of the way across the preceding white key.
                    // For example, note 25 after 24 (whiteIndex 1, width 39) gives 0 + 26 = 26, so
                    // it spans 26..52 across the boundary at 39.
                    params1.leftMargin = (whiteIndex - 1) * whiteKeyWidth + whiteKeyWidth * 2 / 3;
                    params1.topMargin = 0;
                    noteLeftMargins.put(blackKeyIndex, params1.leftMargin);
                    tileLayer.addView(newTile, params1);
                    keyViews.put(blackKeyIndex, newTile);
                    blackTiles.add(newTile);
                }
            }
            // The count goes up after the black check, so a white note affects only the notes
            // after it.
            if (whiteKeys.contains(Integer.valueOf(blackKeyIndex))) {
                whiteIndex++;
            }
            blackKeyIndex++;
        }

        // Realign each bar with its key: [6] holds the note, [0] and [2] the left and right edges
        int t = 0;
        // Widths may have changed since the bars were made. For example, a white bar whose key
        // sits at 78 with width 39 becomes [0]=78, [2]=117.
        while (t < whiteTileBars.size()) {
            // keyViews must hold a key for every bar's note. A note outside firstNote..lastNote
            // gives null here and throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) keyViews.get(((int[]) whiteTileBars.get(t))[6])).getLayoutParams();
            int leftMargin = lp.leftMargin;

            ((int[]) whiteTileBars.get(t))[0] = leftMargin;
            ((int[]) whiteTileBars.get(t))[2] = leftMargin + whiteKeyWidth;

            t++;
        }

        t = 0;
        while (t < whiteHoldBars.size()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) keyViews.get(((int[]) whiteHoldBars.get(t))[6])).getLayoutParams();
            int leftMargin = lp.leftMargin;

            ((int[]) whiteHoldBars.get(t))[0] = leftMargin;
            ((int[]) whiteHoldBars.get(t))[2] = leftMargin + whiteKeyWidth;

            t++;
        }

        t = 0;
        // Black bars use blackKeyWidth for the right edge.
        while (t < blackTileBars.size()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) keyViews.get(((int[]) blackTileBars.get(t))[6])).getLayoutParams();
            int leftMargin = lp.leftMargin;

            ((int[]) blackTileBars.get(t))[0] = leftMargin;
            ((int[]) blackTileBars.get(t))[2] = leftMargin + blackKeyWidth;

            t++;
        }
        t = 0;

        while (t < blackHoldBars.size()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((PianoImageView) keyViews.get(((int[]) blackHoldBars.get(t))[6])).getLayoutParams();
            int leftMargin = lp.leftMargin;

            ((int[]) blackHoldBars.get(t))[0] = leftMargin;
            ((int[]) blackHoldBars.get(t))[2] = leftMargin + blackKeyWidth;

            t++;
        }

        // Re-arms the static flag that onPause and the back key clear.
        running = true;

        // The thread is created only once per instance, so gameLoop is posted only here, with a
        // 2000 ms delay. Later resumes reuse the existing handler.
        if (this.gameHandler == null) {
            HandlerThread playBackgroundThread = new HandlerThread("gameHandlerThread");
            playBackgroundThread.start();
            this.gameHandler = new Handler(playBackgroundThread.getLooper());
            this.gameHandler.postDelayed(this.gameLoop, 2000);
        }

        // On the first resume, recompute key widths from the configured range and rebuild the keyboard
        if (firstResume) {
            // Cleared before the nested call, so the recursion happens only once. The nested
            // onResume repeats the whole method, including super.onResume() and the key rebuild,
            // with the new widths. gameHandler is already set, so no second thread starts.
            firstResume = false;
            keyboardReady = true;

            firstNote = GameConfig.lowestNote;
            lastNote = GameConfig.highestNote;


            int i = firstNote;
            int noteCount = 0;
            while (i <= lastNote) {
                if (whiteKeys.contains(Integer.valueOf(i))) {
                    noteCount++;
                }
                i++;
            }

            // Only the two widths are recomputed here; tileHeight and blackKeyHeight keep their
            // onCreate values. A range with no white key would divide by zero.
            whiteKeyWidth = screenWidth / noteCount;
            blackKeyWidth = (2 * whiteKeyWidth) / 3;
            onResume();
        }

    }

    /**
     * resetState sets these from GameConfig. Being static, they are shared by every instance and
     * by any class that reads them.
     */
    public static int startPosition = 0;
    public static int startOffset = 0;
    public static boolean resumed = true;
    /**
     * Cleared by onPause and the back key, set by resetState and onResume.
     */
    public static boolean running = true;

}
