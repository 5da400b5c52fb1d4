/*
 * Android activity that draws a piano keyboard strip along the bottom of a full-screen waterfall
 * view and drives playback from a background handler thread. onCreate builds the top icon bar, the
 * overlay area, the key track and a progress bar, then reads two serialized melody maps from the
 * intent. If both maps are present it calls resetPlayback; if either is missing it clears the
 * static hold-note lists and finishes. Each onResume rebuilds the key tiles, rewrites the
 * x-coordinates stored in the hold-note arrays from those tiles, and starts the handler thread on
 * the first pass only. Touches on the track are matched to tiles through findTileAt and
 * findBackTileAt.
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

/**
 * Lets lint accept the API 16 setBackground call, which setViewBackground guards with a version
 * check at run time.
 */
@SuppressLint("NewApi")
public class WaterfallActivity_SMALL extends Activity
{

    /**
     * Public static lists are wrapped with Collections.synchronizedList, so each single call locks
     * the list. This matters because the UI thread and the handler thread can both reach them.
     */
    public static List pendingNotesA = Collections.synchronizedList(new ArrayList());

    /**
     * Y of the key track inside rootLayout, set in onCreate to screenHeight - bottomAreaHeight -
     * 5. Being static, it keeps the last value across instances.
     */
    public static int  trackTop;
    public static List  leftHoldNotes = Collections.synchronizedList(new ArrayList());
    public static final List scoreLog = Collections.synchronizedList(new ArrayList());

    public static   boolean isPlaying=true;
    public static   boolean isActive=true;
    /**
     * Reset to 0 and then reloaded from GameConfig in resetPlayback on every playback start.
     */
    public static int initialSpeed=0;
    public static int initialTempo=0;
    public static   boolean handMode=false;
    
    /**
     * Height of the overlay between the top bar and the track, trackTop - iconSize. For a 1080 px
     * screen this is 805 - 80 = 725.
     */
    int playAreaHeight;


    public static List leftWideHoldNotes = Collections.synchronizedList(new ArrayList());
    public static List rightWideHoldNotes = Collections.synchronizedList(new ArrayList());
    public static List rightHoldNotes = Collections.synchronizedList(new ArrayList());

    HashMap frontMelody;
    HashMap backMelody;

    Handler gameHandler;
    ProgressBar progressBar;
    int screenHeight;
    int screenWidth;
    List rightNoteIds;
    List leftNoteIds;

    FrameLayout rootLayout;
    FrameLayout trackLayout;
    int keyWidth;
    int bottomAreaHeight;

    int noteWidth;
    int noteHeight;

    int iconSize;
    public long startNanos;

    int columnIndex;

    Runnable tickTask;

    List pendingTilesA = new ArrayList();

    List pendingTilesB = new ArrayList();

    /**
     * Ids in this array get black, shorter tiles of noteWidth by noteHeight in onResume. onCreate
     * exposes it as rightNoteIds.
     */
    Integer[] noteIdsPrimary = new Integer[]{25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82, 85, 87, 90, 92, 94, 97, 99, 102, 104, 106};


    /**
     * Ids in this array get white full-height tiles of keyWidth by bottomAreaHeight. It has 49
     * entries, which is why onCreate sets keyWidth to screenWidth / 49, so the white columns span
     * the screen.
     */
    Integer[] noteIdsSecondary = new Integer[]{24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100, 101, 103, 105, 107};

    private ArrayList wideTiles = new ArrayList();
    private ArrayList narrowTiles = new ArrayList();
    /**
     * tileLeftMargins and tileViews are keyed by the boxed note id, and onResume refills them.
     * They give the hold-note loops each key's view and its x offset within trackLayout.
     */
    public HashMap tileRecords = new HashMap();
    public HashMap tileLeftMargins = new HashMap();
    public HashMap tileViews = new HashMap();

    private ArrayList spareListA = new ArrayList();
    private ArrayList spareListB = new ArrayList();
    private ArrayList spareListC = new ArrayList();
    private ArrayList spareListD = new ArrayList();
    private ArrayList spareListE = new ArrayList();
    private ArrayList spareListF = new ArrayList();
    
    private boolean[] keyPressed = new boolean[22];
        

    private int currentIndex = 0;

    private int fallDelayMs = 300;
    
    private long durationMs = 800;
    private int[] lineDrawables = {R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline};
    private int[] starDrawables = {R.drawable.start3, R.drawable.start4};
    private float scaleFactor = 1.0f;

    int[] fallingStarDrawables = new int[]{
            R.drawable.falling_star1,
            R.drawable.falling_star2, R.drawable.falling_star3, R.drawable.falling_star4, R.drawable.falling_star5
    };

    private boolean finished = false;
    int scoreCounter=0;
    int maxMissed=4;
    
    // Group A
    int[] keyGroupA = {
            0x18, 0x19, 0x24, 0x25,
            0x30, 0x31, 0x50, 0x3D,
            0x48, 0x49, 0x54, 0x55,
            0x60, 0x61
    };

    // Group B
    int[] keyGroupB = {
            0x1A, 0x1B, 0x26, 0x27,
            0x32, 0x33, 0x3E, 0x3F,
            0x4A, 0x4B, 0x56, 0x57,
            0x62, 0x63
    };

    // Group C (single keys)
    int[] keyGroupC = {
            0x1C, 0x28, 0x34, 0x40,
            0x4C, 0x58, 0x64
    };

    // Group D
    int[] keyGroupD = {
            0x1D, 0x1E, 0x29, 0x2A,
            0x35, 0x36, 0x41, 0x42,
            0x4D, 0x4E, 0x59, 0x5A,
            0x65, 0x66
    };

    // Group E
    int[] keyGroupE = {
            0x1F, 0x20, 0x2B, 0x2C,
            0x37, 0x38, 0x43, 0x44,
            0x4F, 0x50, 0x5B, 0x5C,
            0x67, 0x68
    };

    // Group F
    int[] keyGroupF = {
            0x21, 0x22, 0x2D, 0x2E,
            0x39, 0x3A, 0x45, 0x46,
            0x51, 0x52, 0x5D, 0x5E,
            0x69, 0x6A
    };

    // Group G (single keys)
    int[] keyGroupG = {
            0x23, 0x2F, 0x3B, 0x40,
            0x47, 0x53, 0x5F, 0x6B
    };

    long lastEventTime = 0;
    public long nextEventTime = Long.MAX_VALUE;

    boolean paused = false;
    boolean ended = false;

    private MyiApplication app;

    public long elapsedTime = 0;


    private HashMap pressedTiles = new HashMap();

    int sdkVersion = Build.VERSION.SDK_INT;
    int tickCount = 0;
    long lastTickNanos = 0;
    boolean started = false;
    int speedFactor = 1;
    boolean waiting = false;
    /**
     * 5,000,000 ns is 5 ms.
     */
    int frameIntervalNanos = 5000000;
    boolean completed = false;

    // Lowest and highest MIDI note shown on the keyboard
    int minKey = 24;
    int maxKey = 107;

    public boolean loopEnabled = true;



    /**
     * setBackground exists only from API 16. Older devices fall back to setBackgroundDrawable,
     * which gives the same result there.
     */
    public void setViewBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Starts a fresh run by clearing pause and end flags and setting both static play flags. It
     * stamps startNanos and loads tempo and resolution from GameConfig. It builds the
     * SmallTileHost that onResume posts as tickTask, so it must run before onResume starts the
     * handler.
     */
    private void resetPlayback() {
       paused = false;
       ended = false;
       elapsedTime = 0;
        initialSpeed = 0;
        initialTempo = 0;
         isActive=true;
         isPlaying=true;
         startNanos = System.nanoTime();
        // Get initial values
         initialTempo = (int) GameConfig.beatDuration;
         initialSpeed = GameConfig.resolution;
         tickTask = new SmallTileHost(this);
    }
    
    /**
     * Hit-tests the black tiles. It returns the first one whose noteWidth by noteHeight rectangle
     * strictly contains the point, so a point exactly on an edge does not match. The coordinates
     * are compared with margins relative to trackLayout. A tile whose params fail the cast is
     * logged and skipped, and null is returned when nothing matches.
     */
    final PianoImageView findBackTileAt(float xPos, float yPos) {
        FrameLayout.LayoutParams params;
        for (int x = 0; x < wideTiles.size(); ++x) {
            try {
                params = (FrameLayout.LayoutParams) ((PianoImageView) wideTiles.get(x)).getLayoutParams();
                if ((float) params.leftMargin < xPos
                        && xPos < (float) (params.leftMargin + noteWidth)
                        && (float) params.topMargin < yPos
                        && yPos < (float) (params.topMargin + noteHeight)) {
                    return (PianoImageView)wideTiles.get(x);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    /**
     * Same test as findBackTileAt, but over the white tiles with their full keyWidth by
     * bottomAreaHeight rectangle. Black tiles sit on top of white ones, so a point can fall inside
     * one of each.
     */
    public PianoImageView findTileAt(float xPos, float yPos) {
        FrameLayout.LayoutParams params;
        for (int x = 0; x < narrowTiles.size(); ++x) {
            try {
                params = (FrameLayout.LayoutParams) ((PianoImageView) narrowTiles.get(x)).getLayoutParams();
                if ((float) params.leftMargin < xPos
                        && xPos < (float) (params.leftMargin + keyWidth)
                        && (float) params.topMargin < yPos
                        && yPos < (float) (params.topMargin + bottomAreaHeight)
                        ) {
                    return (PianoImageView) narrowTiles.get(x);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    
    /**
     * Looks up the listener stored under audioId in MyiApplication.sessionMap and passes the
     * volume to applyScale.
     */
    void setNoteVolume(int audioId, float volume) {
        ProgressListener listener = ((ProgressListener) MyiApplication.sessionMap.get(audioId));
        listener.applyScale(volume);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops play and shows a pause dialog that cannot be cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Clearing the static play flag before the dialog appears halts play while the dialog
            // is up. The pause and exit listeners get the dialog so they can act on it.
            isPlaying=false;

            Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);// 添加动画
            dialog.setCancelable(false);
            dialogWindow.setContentView(R.layout.alter_diaglo_pause);// 设置布局
            dialog.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = LayoutInflater.from(WaterfallActivity_SMALL.this);
            inflater.inflate(R.layout.alter_diaglo_pause, null);

            ImageButton pauseButton = (ImageButton)dialogWindow.findViewById(R.id.pause);
            pauseButton.setOnClickListener(new SmallDialogToggleListener(this, dialog));

            ImageButton exitButton = (ImageButton) dialogWindow.findViewById(R.id.exit);
            exitButton.setOnClickListener(new SmallExitDialogListener(this, dialog));

            dialog.show();
            return true;
        }
        // Any other key goes to the default handling; returning true above consumes Back so the
        // activity is not closed.
        return super.onKeyDown(keyCode, event);
    }
    




    
    @Override
    protected void onPause() {
        super.onPause();
        // Only the play flag is cleared here. The handler and its posted task stay alive until
        // onDestroy.
        isPlaying=false;

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gameHandler stays null if onResume never got far enough to create it. When it exists,
        // pending ticks are removed before its looper is quit so no tick runs after destruction.
        if (gameHandler != null) {
            gameHandler.removeCallbacks(tickTask);
            gameHandler.getLooper().quit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing every view and clearing both tile lists before rebuilding keeps repeated
        // resumes from stacking duplicate tiles. The two maps need no clearing because the same
        // ids overwrite their entries.
        trackLayout.removeAllViews();


        narrowTiles.clear();
        wideTiles.clear();

        // === Place narrow (white) background tiles with labels ===
        columnIndex = 0;
        for (int note = minKey; note <= maxKey; note++) {
            if (leftNoteIds.contains(note)) {
                PianoImageView bg = new PianoImageView(this);
                bg.setId(note);
                bg.scale = 1;
                setViewBackground(bg, MyiApplication.pianoKeyWhite);

                FrameLayout.LayoutParams bgParams =
                        new FrameLayout.LayoutParams(keyWidth, bottomAreaHeight);
                bgParams.gravity = Gravity.LEFT | Gravity.TOP;
                bgParams.leftMargin = columnIndex * keyWidth;
                bgParams.topMargin = 0;
                tileLeftMargins.put(note, bgParams.leftMargin);
                tileViews.put(note, bg);
                trackLayout.addView(bg, bgParams);

                narrowTiles.add(bg);

                // === Label for key ===
                int octave = (note / 12) - 1;
                int keyIndex = note % 12;
                String keyName = GameConfig.noteNames[keyIndex];

                TextView label = new TextView(this);
                label.setGravity(Gravity.CENTER);

                // Label colour changes every 12 ids, giving one colour per octave band from 24 to
                // 107.
                if (note >= 24 && note <= 35) {
                    label.setTextColor(Color.argb(0xFF, 0xEF, 0x1D, 0x01));
                } else if (note >= 36 && note <= 47) {
                    label.setTextColor(Color.argb(0xFF, 0xEF, 0x87, 0x01));
                }
                if (note >= 48 && note <= 59) {
                    label.setTextColor(Color.argb(0xFF, 0x44, 0xEF, 0x01));
                }
                if (note >= 60 && note <= 71) {
                    label.setTextColor(Color.argb(0xFF, 0x01, 0xE1, 0xCF));
                }
                if (note >= 72 && note <= 83) {
                    label.setTextColor(Color.argb(0xFF, 0x01, 0x7C, 0x8B));
                }
                if (note >= 84 && note <= 95) {
                    label.setTextColor(Color.argb(0xFF, 0xCB, 0x01, 0xEF));
                }
                if (note >= 96 && note <= 107) {
                    label.setTextColor(Color.argb(0xFF, 0xEF, 0x01, 0xD6));
                }

                label.setText(octave + keyName);
                label.setTextSize(8);

                FrameLayout.LayoutParams labelParams =
                        new FrameLayout.LayoutParams(keyWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                labelParams.gravity = Gravity.LEFT | Gravity.TOP;
                labelParams.leftMargin = columnIndex * keyWidth;
                // The label sits two thirds of the way down the tile, near its bottom.
                labelParams.topMargin = (bottomAreaHeight * 2) / 3;
                trackLayout.addView(label, labelParams);

                columnIndex++;
            }
        }

        // === Place wide (black) background tiles ===
        columnIndex = 0;  // Reset index for black keys
        for (int note = minKey; note <= maxKey; note++) {
            if (rightNoteIds.contains(note)) {
                // This branch is taken only when a black id comes before any white id. It centres
                // the tile on x = 0. With minKey 24, which is in the white list, the first black
                // id 25 already sees columnIndex 1.
                if (columnIndex == 0) {
                    PianoImageView bg = new PianoImageView(this);
                    bg.setId(note);
                    bg.scale = 2;
                    setViewBackground(bg, MyiApplication.pianoKeyBlack);
                    FrameLayout.LayoutParams bgParams =
                            new FrameLayout.LayoutParams(noteWidth, noteHeight);
                    bgParams.gravity = Gravity.LEFT | Gravity.TOP;
                    bgParams.leftMargin = -noteWidth / 2;
                    bgParams.topMargin = 0;
                    tileLeftMargins.put(note, bgParams.leftMargin);
                    trackLayout.addView(bg, bgParams);
                    tileViews.put(note, bg);
                    wideTiles.add(bg);

                } else {
                    PianoImageView bg = new PianoImageView(this);
                    bg.setId(note);
                    bg.scale = 2;
                    setViewBackground(bg, MyiApplication.pianoKeyBlack);
                    FrameLayout.LayoutParams bgParams =
                            new FrameLayout.LayoutParams(noteWidth, noteHeight);
                    bgParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // Centres the black tile on the boundary after the previous white column,
                    // since keyWidth * 2 / 3 equals noteWidth. With screenWidth 1920, keyWidth is
                    // 39 and noteWidth is 26. For id 25, columnIndex is 1, so leftMargin = 0 + 26
                    // = 26 and the tile spans 26 to 52 around the boundary at 39.
                    bgParams.leftMargin = (columnIndex - 1) * keyWidth + (keyWidth * 2 / 3); // Place on boundary
                    bgParams.topMargin = 0;
                    tileLeftMargins.put(note, bgParams.leftMargin);
                    trackLayout.addView(bg, bgParams);
                    tileViews.put(note, bg);
                    wideTiles.add(bg);
                }
            }
            if (leftNoteIds.contains(note)) {
                columnIndex++;
            }
        }

        // Each hold-note entry is an int[] whose index 6 holds a key id that must have a tile in
        // tileViews. Indices 0 and 2 are rewritten as that tile's left and right x, because the
        // key geometry is rebuilt on every resume.
        for (int i = 0; i < rightWideHoldNotes.size(); i++) {
            FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) ((PianoImageView) tileViews.get(((int[]) rightWideHoldNotes.get(i))[6])).getLayoutParams();
            ((int[]) rightWideHoldNotes.get(i))[0] = curParams.leftMargin;
            ((int[]) rightWideHoldNotes.get(i))[2] = curParams.leftMargin + keyWidth;
        }

        for (int i = 0; i < rightHoldNotes.size(); i++) {
            FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) ((PianoImageView) tileViews.get(((int[]) rightHoldNotes.get(i))[6])).getLayoutParams();
            ((int[]) rightHoldNotes.get(i))[0] = curParams.leftMargin;
            ((int[]) rightHoldNotes.get(i))[2] = curParams.leftMargin + keyWidth;
        }

        // These two lists use noteWidth for the right edge, while the two above use keyWidth.
        for (int i = 0; i < leftWideHoldNotes.size(); i++) {
            FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) ((PianoImageView) tileViews.get(((int[]) leftWideHoldNotes.get(i))[6])).getLayoutParams();
            ((int[]) leftWideHoldNotes.get(i))[0] = curParams.leftMargin;
            ((int[]) leftWideHoldNotes.get(i))[2] = curParams.leftMargin + noteWidth;
        }

        for (int i = 0; i < leftHoldNotes.size(); i++) {
            FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) ((PianoImageView) tileViews.get(((int[]) leftHoldNotes.get(i))[6])).getLayoutParams();
            ((int[]) leftHoldNotes.get(i))[0] = curParams.leftMargin;
            ((int[]) leftHoldNotes.get(i))[2] = curParams.leftMargin + noteWidth;
        }


        isPlaying=true;
        // The handler thread is created only once per instance, so later resumes do not start a
        // second one. The first tick is delayed by 2000 ms.
        if (gameHandler==null)
        {
            HandlerThread handlerThread = new HandlerThread("gameHandlerThread");
            handlerThread.start();
            gameHandler = new Handler(handlerThread.getLooper());
            gameHandler.postDelayed(tickTask,2000);
        }
        
    }



   @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    app = (MyiApplication) this.getApplication();

    // If the application reports that it is not paused, the launcher intent is started with
    // CLEAR_TOP, and this activity is added to the application's fresh activity list.
    if (!app.isPaused()) 
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        MyiApplication app = (MyiApplication) getApplication();
        app.initActivities();
        app.getActivities().add(this);
    }
    
    // Window features must be requested before setContentView adds content, so this comes before
    // any layout is built.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    
    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
           );        
           
    getWindow().setFlags(
    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
);
    
    
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    app = (MyiApplication) this.getApplication();

    // Screen dimensions
    screenHeight = metrics.heightPixels;
    screenWidth = metrics.widthPixels;

    // Create root layout
    rootLayout = new FrameLayout(this);
    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(rootParams);
    rootLayout.setBackgroundResource(R.drawable.waterfall_bg);
    setContentView(rootLayout);

    rootLayout.setClickable(true);

    
    // Icon size, scaled from a 1080 px high design
    iconSize = screenHeight * 80 / 1080;

    // === Top bar with sound and hand icons ===
    RelativeLayout leftGroup = new RelativeLayout(this);
    leftGroup.setBackgroundColor(Color.BLACK);
    ImageView soundIcon = new ImageView(this);
    soundIcon.setBackgroundResource(R.drawable.sound);
    soundIcon.setId(156);
    RelativeLayout.LayoutParams audioParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    audioParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    audioParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    leftGroup.addView(soundIcon, audioParams);
    
    soundIcon.setOnClickListener(new SoundToggleListener(this,soundIcon));

    // This static flag starts off on every launch, whatever the previous instance left.
    handMode = false;

    ImageView handIcon = new ImageView(this);
    handIcon.setBackgroundResource(R.drawable.hand_two);
    // The hand icon is six icons wide and aligned to the right end of the full-width top bar.
    RelativeLayout.LayoutParams handParams = new RelativeLayout.LayoutParams(iconSize * 6, iconSize);
    handParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    handParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
    leftGroup.addView(handIcon, handParams);            
    
    handIcon.setOnClickListener(new HandToggleListener(this,handIcon));
    
    FrameLayout.LayoutParams groupParams =
            new FrameLayout.LayoutParams(screenWidth, iconSize);
    groupParams.gravity = Gravity.LEFT | Gravity.TOP;
    groupParams.leftMargin = 0;
    groupParams.topMargin = 0;

    rootLayout.addView(leftGroup, groupParams);


 
    // Convert Integer arrays to Lists for contains checks
    rightNoteIds = Arrays.asList(noteIdsPrimary);
    leftNoteIds = Arrays.asList(noteIdsSecondary);
    
    // === Bottom setup ===
    FrameLayout.LayoutParams bottomParams;

    // Worked for 1920 by 1080: keyWidth 39 and bottomAreaHeight 270, so noteWidth is 26,
    // noteHeight is 270 * 9 / 14 = 173, and trackTop is 1080 - 270 - 5 = 805.
    keyWidth = (screenWidth / 49);
    bottomAreaHeight = (screenHeight / 4);

    noteWidth = keyWidth * 2 / 3;
    noteHeight = bottomAreaHeight * 9 / 14;

    trackTop = screenHeight - bottomAreaHeight - 5;
    
    playAreaHeight=trackTop-iconSize;

    RectOverlayView rectOverlay = new RectOverlayView(this);
    bottomParams = new FrameLayout.LayoutParams(screenWidth, playAreaHeight);
    bottomParams.gravity = Gravity.LEFT | Gravity.TOP;
    bottomParams.leftMargin=0;
    bottomParams.topMargin = iconSize;
    rootLayout.addView(rectOverlay, bottomParams);

    // === Bottom black track ===
    trackLayout = new FrameLayout(this);

    bottomParams = new FrameLayout.LayoutParams(screenWidth, bottomAreaHeight);
    bottomParams.gravity = Gravity.LEFT | Gravity.TOP;
    bottomParams.leftMargin=0;
    bottomParams.topMargin = trackTop;
    rootLayout.addView(trackLayout, bottomParams);

    // Touch coordinates on the track are local to trackLayout, which matches the margins the hit
    // tests compare against.
    trackLayout.setOnTouchListener(new SmallTouchListener(WaterfallActivity_SMALL.this));

    // === ProgressBar ===
    progressBar = new android.widget.ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    // Progress is measured in the same units as GameConfig.lastTick. The 6 px bar is placed at
    // trackTop, so it overlaps the top edge of the key track.
    progressBar.setMax(GameConfig.lastTick);
    progressBar.setProgress(0);
    
    progressBar.setProgressDrawable(MyiApplication.progressBarRed);

    FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
    progressParams.gravity = Gravity.LEFT | Gravity.TOP;
    progressParams.leftMargin=0;
    progressParams.topMargin = trackTop;

    rootLayout.addView(progressBar, progressParams);
    
    getIntent();
    // When the intent has no extras at all, getExtras returns null. The dereference then throws
    // and is caught, so neither resetPlayback nor finish runs.
    try {
        Intent intent = getIntent(); // Retrieve the Intent containing the data
        Bundle bundle = intent.getExtras();
        Serializable serializableValue = (Serializable) bundle.getSerializable("serial_back_melody");
        Serializable serializableValueFront = (Serializable) bundle.getSerializable("serial_melody");
        if (serializableValueFront!=null && serializableValue!=null)
        {

            frontMelody=(HashMap)serializableValueFront;
            backMelody=(HashMap) serializableValue;
            resetPlayback();
        }
        else
        {
            // Clearing the static hold-note lists keeps notes left by an earlier instance from
            // reaching the next one before this activity finishes.
            rightWideHoldNotes.clear();
            leftHoldNotes.clear();
            rightHoldNotes.clear();
            leftWideHoldNotes.clear();
            finish();
        }

    } catch (Exception e) {
        // Missing extras are ignored
    }




}
}
