/*
 * Runs one play of a falling-note rhythm stage on a single full-screen FrameLayout, from layout
 * setup through per-tick note movement to the stage-clear and game-over screens. onCreate sizes
 * every band from the screen height, builds the HUD, seven key views, bitmaps and animations,
 * reads the song and both melody maps from the launching Intent, and prepares the loop runnable
 * through resetState; onResume then starts a HandlerThread that runs that runnable after two
 * seconds. updateNotes moves the falling, side and effect entries one pixel per call and hands all
 * view work to the UI thread through Runnables, while checkStageClear, showResult and showGameOver
 * close the stage. The note lists are synchronized lists iterated under their own locks, and
 * several static counters and MyiApplication fields carry state across screens. Scores, grades and
 * the values passed through MyiApplication.crypt are written to songs_1.db in the app's files
 * directory.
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
import android.view.ViewGroup;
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

@SuppressLint("NewApi")
public class AccleratorSYNCActivity extends Activity {
    /**
     * These four tallies are static, so they outlive this activity and are shared by every
     * instance of it; resetState zeroes only perfectCount and missCount.
     */
    public static int perfectCount = 0;
    public static int goodCount = 0;
    public static int missCount = 0;
    public static int hitCount = 0;
    /**
     * Set from System.nanoTime() in resetState, so it only has meaning as a difference against
     * other nanoTime readings, not as a wall-clock time.
     */
    public long startTime;
    Runnable gameRunnable;
    long lastTime;
    int speed;
    long idleTime;
    long secondHitTime;
    TextView comboView;
    TextView titleView;
    TextView timeView;
    TextView remainingView;
    /**
     * Sideways and upward travel of the swipe-miss animations, computed in onCreate as 300 px on a
     * 1080 px tall screen and scaled with the height.
     */
    float flyDistance;
    int pendingCount;
    int melodyCount;
    /**
     * judgeLineY is the y at which effect batches fire and where the top line and progress bar
     * sit; the bands below it are all computed once in onCreate from the screen height.
     */
    int judgeLineY;
    private int baseLineY;
    private int laneHeight;
    private int missLineY;
    private int smallIconSize;
    private int iconHeight;
    double noteHeight;
    FrameLayout gameLayout;
    private FrameLayout bottomPanel;
    /**
     * Ten entries, each set to -1 in onCreate, so -1 is the empty value for an entry.
     */
    int[] laneTouchIds;
    Handler gameHandler;
    Handler stageHandler;
    Handler hitHandler;
    Handler endHandler;
    private Handler pauseHandler;
    int judgeIndex;
    Vibrator vibrator;
    AnimationDrawable flashAnimation;
    AnimationDrawable waveAnimation;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    /**
     * Holds the first four block_1 frames, each scaled to laneWidth by noteHeight in onCreate.
     */
    List blockDrawables;
    int lifeStartX;
    int lifeY;
    /**
     * Side of a life icon, screenHeight * 240 / 5400, which is 48 px on a 1080 px tall screen;
     * showResult and showGameOver rewrite lifeStartX and lifeY to the first icon's position.
     */
    int lifeSize;
    private int screenHeight;
    private int halfHeight;
    private int screenWidth;
    private int halfWidth;
    int laneWidth;
    int buttonHeight;
    private int frontNote;
    Random random;
    ProgressBar progressBar;
    int currentScore;
    int progressValue;
    private int bestScore;
    int switchLast;
    int bpm;
    private boolean locked;
    private boolean isEnd;
    MyiApplication app;
    private Handler queueHandler;
    private Handler removeViewHandler;
    private Handler hitTimerHandler;
    private Handler resultHandler1;
    private Handler resultEndHandler;
    Handler stageHandlerRef;
    private Handler leftHandler;
    Handler rightHandler;
    Bitmap bitmapCache;
    PianoImageView noteViewA;
    PianoImageView noteViewB;
    PianoImageView noteViewC;
    PianoImageView topLineView;
    PianoImageView bottomLineView;
    private PianoImageView startView;
    PianoImageView startIconView;
    AnimationSet introAnim;
    AnimationSet leftHitAnim;
    AnimationSet rightHitAnim;
    AnimationSet missAnim;
    AnimationSet endAnim;
    private String tableName;
    private String egName;
    int songId;
    int buttonWidth;
    int modeCount;
    int laneTotal;
    int laneBase;
    int keyId;
    int laneCursor;
    String songName;
    /**
     * Melody maps read from the Intent extras serial_melody and serial_back_melody; onCreate
     * finishes the activity when either one is absent.
     */
    HashMap<Integer, ArrayList<int[]>> frontMelody;
    HashMap<Integer, ArrayList<int[]>> backMelody;
    /**
     * A synchronizedList only locks single calls, so any loop over these lists must hold the
     * list's own monitor, as updateNotes does, or a change from another thread can break the
     * iteration.
     */
    List<PianoImageView> fallingNotes = Collections.synchronizedList(new ArrayList<>());
    List<PianoImageView> sideNotes = Collections.synchronizedList(new ArrayList<>());
    List<PianoImageView> holdNotes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds NoteBatch objects; updateNotes counts each batch's offset up by one per tick and fires
     * the batch when it equals judgeLineY.
     */
    List effectNotes = Collections.synchronizedList(new ArrayList<>());
    ArrayList<PianoImageView> laneViews = new ArrayList<>();
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    private ArrayList tempNotes = new ArrayList<>();
    private ArrayList tempEffects = new ArrayList<>();
    /**
     * Replaced in onCreate by a 21-entry array with every entry false.
     */
    boolean[] laneActive = new boolean[22];
    /**
     * running gates miss handling in updateNotes and is dropped by the pause dialog, onPause and
     * the stage end; spawning is dropped in onDestroy.
     */
    boolean running = true;
    boolean spawning = true;
    int greatCount = 0;
    /**
     * Only a default: onCreate overwrites it with the note_space_time extra, whose own default is
     * 500. flyNoteAway animates for twice this many milliseconds.
     */
    private int noteSpaceTime = 300;
    long noteGap = 800L;
    private int[] verticalLineRes = {R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline};
    private int[] startRes = {R.drawable.start3, R.drawable.start4};
    private int[] block1Res = {R.drawable.block_1_1, R.drawable.block_1_2, R.drawable.block_1_3,
            R.drawable.block_1_4, R.drawable.block_1_5, R.drawable.block_1_6};
    private int[] block2Res = {R.drawable.block_2_1, R.drawable.block_2_2, R.drawable.block_2_3,
            R.drawable.block_2_4};
    private float scale = 1.0F;
    int[] fallingStarRes = {R.drawable.falling_star1, R.drawable.falling_star2, R.drawable.falling_star3,
            R.drawable.falling_star4, R.drawable.falling_star5};
    private boolean paused = false;
    private boolean wasRunning = false;
    int mode = 0;
    int lifeCount = 4;
    /**
     * Seven key-id tables; getLaneIndex maps an id to lane 0 to 6 by the first table, in
     * declaration order, that contains it.
     */
    int[] keys14 = {24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97};
    int[] keys26 = {26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99};
    int[] keys28 = {28, 40, 52, 64, 76, 88, 100};
    int[] keys29 = {29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102};
    int[] keys31 = {31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104};
    int[] keys33 = {33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106};
    int[] keys35 = {35, 47, 59, 64, 71, 83, 95, 107};
    long lastPressA = 0L;
    long lastPressB = 0L;
    long lastPressC = 0L;
    public long endTime = Long.MAX_VALUE;
    boolean touchHeld = false;
    boolean touchMoved = false;
    public long elapsedTime = 0L;
    HashMap<Integer, PianoImageView> melodyMap = new HashMap<>();
    int sdkVersion = Build.VERSION.SDK_INT;
    long lastHitTime = 0L;
    boolean inHold = false;
    int lightControl = 1;
    boolean haptic = true;
    int moveTime = 2;
    int baseY = 0;
    /**
     * Misses still allowed before the stage is lost: onCreate sets it to bpm / 20 and updateNotes
     * takes one off for each unpressed note reaching missLineY.
     */
    int remainingNotes = 10;
    int noteCursor = 0;
    List<PianoImageView> digitViews = new ArrayList<>();
    long[] vibrationPattern = {10L, 200L};
    List<PianoImageView> clearedNotes = new ArrayList<>();
    /**
     * Length in milliseconds of both the fade and the horizontal stretch in endAnim.
     */
    int fadeDuration = 300;
    /**
     * Every view that showResult and showGameOver add, kept together as one group; the life icons
     * go to MyiApplication.chordEvents instead.
     */
    ArrayList<View> resultViews = new ArrayList<>();
    boolean gameEnded = false;
    List resultDigitViews = new ArrayList<>();
    /**
     * The five grade icons built in showResult, indexed there by grade to schedule their reveal.
     */
    List scoreViews = new ArrayList<>();
    boolean levelUp = false;
    boolean isRecord = false;
    /**
     * Divisor for the reward and the grade in showResult, which therefore needs it to be non-zero
     * by the time it runs.
     */
    int maxScore = 0;

    /**
     * Wraps a table name in double quotes and doubles any quote inside it, which is SQLite's
     * identifier quoting; for example my"t becomes "my""t". It is applied to table names only, not
     * to values.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Forwards to adjustStep on the ProgressListener stored under id in MyiApplication.sessionMap
     * and returns its result. Nothing here catches a failure, so a missing id or a null loc throws
     * NullPointerException to the caller.
     */
    int judgeLaneNote(int id, Integer loc, float value) {
        return ((ProgressListener) MyiApplication.sessionMap.get(id)).adjustStep(loc.intValue(), value);
    }

    /**
     * Copies the rect region of source into a new bitmap of the rect's size and the given config,
     * drawn at the origin. source is left as it is; onCreate recycles it itself after each crop.
     */
    public static Bitmap cropBitmap(Bitmap source, Rect rect, Bitmap.Config config) {
        int width = rect.width();
        int height = rect.height();
        Bitmap cropped = Bitmap.createBitmap(width, height, config);
        new Canvas(cropped).drawBitmap(source, rect, new Rect(0, 0, width, height), null);
        return cropped;
    }

    /**
     * Passes alpha to applyScale on the ProgressListener under id in sessionMap. Any exception, a
     * missing id included, is printed and ignored, so the call can never abort a tick of
     * updateNotes, which uses it with id 1 and 1.0 on each miss and with batch values when an
     * effect batch fires.
     */
    void setLaneAlpha(int id, float alpha) {
        try {
            ((ProgressListener) MyiApplication.sessionMap.get(id)).applyScale(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direction 0 slides the note right and 1 slides it left, over twice noteSpaceTime; any other
     * value does nothing. In both cases the view leaves gameLayout and sideNotes in the same call,
     * and the list removal holds the sideNotes lock so it cannot land in the middle of the loop in
     * updateNotes.
     */
    void flyNoteAway(PianoImageView view, int direction) {
        Animation animation = null;
        AnimationSet set = null;
        switch (direction) {
            case 0:
                // 5000 / 2 is integer arithmetic, so the note travels 2500 px, past the edge of
                // the screen.
                animation = new TranslateAnimation(0, 5000 / 2, 0, 0);
                animation.setDuration(noteSpaceTime * 2);
                set = new AnimationSet(true);
                set.addAnimation(animation);
                view.startAnimation(set);
                gameLayout.removeView(view);
                synchronized (sideNotes) {
                    sideNotes.remove(view);
                }
                view.destroyDrawingCache();
                break;
            case 1:
                animation = new TranslateAnimation(0, -5000 / 2, 0, 0);
                animation.setDuration(noteSpaceTime * 2);
                set = new AnimationSet(true);
                set.addAnimation(animation);
                view.startAnimation(set);
                gameLayout.removeView(view);
                synchronized (sideNotes) {
                    sideNotes.remove(view);
                }
                view.destroyDrawingCache();
                break;
        }
    }

    /**
     * Readies a fresh run: clears the touch flags and elapsed time, zeroes the perfect and miss
     * tallies, raises running and spawning, stamps startTime and builds a new GameLoopRunnable2.
     * onCreate calls it once the melodies are loaded; the runnable only starts when onResume posts
     * it to the game thread.
     */
    private void resetState() {
        touchHeld = false;
        touchMoved = false;
        elapsedTime = 0;
        perfectCount = 0;
        missCount = 0;
        spawning = true;
        running = true;
        startTime = System.nanoTime();
        gameRunnable = new GameLoopRunnable2(this);
    }

    /**
     * Shows the stage-clear screen and stores its outcome: it updates the saved beat figure, saves
     * a better score and its favourites copy, reads the two values in hh row 0, raises the level
     * value when ActivityListview.highScore passes it, builds the result views, writes the reward,
     * and schedules the reveal messages. One database connection serves every write and is closed
     * at the end.
     */
    final void showResult() {
        // Stores the new value only when currentBeatDuration is lower than the saved average, so the
        // saved figure can only go down.
        if (GameConfig.currentBeatDuration < MyiApplication.tickCounter) {
            MyiApplication.tickCounter = (int) GameConfig.currentBeatDuration;
            MyiApplication.saveFaseBpm(MyiApplication.tickCounter);
        }
        // openOrCreateDatabase opens songs_1.db in the app's files directory, creating the file if
        // it is not there yet.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
        // A new best is saved only while MyiApplication.hapticOn is set; isRecord marks that case
        // for the later grade write and rank badge.
        if (currentScore > bestScore) {
            if (MyiApplication.hapticOn) {
                isRecord = true;
                bestScore = currentScore;
                // gread holds at most 5, so lifeCount is capped before it is written; for example
                // lifeCount 7 is stored as 5.
                if (lifeCount > 5) {
                    lifeCount = 5;
                }
                db.execSQL("update " + quoteIdentifier(tableName) + " set gread='" + lifeCount + "' where _id=" + songId);
                String query = "select * from " + quoteIdentifier(tableName) + " where _id=?";
                db.execSQL("update " + quoteIdentifier(tableName) + " set score=" + currentScore + " where _id=" + songId);
                String[] selectionArgs = new String[]{String.valueOf(songId)};
                // Reads back the row just updated, by _id, to get egname, favorite and, for the
                // favourites table, tablename. The row has to exist, since its columns are read
                // straight after moveToFirst.
                Cursor cursor = db.rawQuery(query, selectionArgs);
                cursor.moveToFirst();
                String egname = cursor.getString(cursor.getColumnIndex("egname"));
                int exist_or = cursor.getInt(cursor.getColumnIndex("favorite"));
                // Keeps both copies of a favourite in step: played from a normal table, the
                // favoritesongs row with the same egname is updated; played from favoritesongs,
                // the row in the table named by its tablename column is. Rows whose favorite is
                // not 1 have no second copy to update.
                if (!tableName.equals("favoritesongs")) {
                    if (exist_or == 1) {
                        db.execSQL("update favoritesongs set score='" + currentScore + "' where egname=?", new Object[]{egname});
                        db.execSQL("update favoritesongs set gread='" + lifeCount + "' where egname=?", new Object[]{egname});
                    }
                } else {
                    if (exist_or == 1) {
                        String favable = cursor.getString(cursor.getColumnIndex("tablename"));
                        db.execSQL("update " + quoteIdentifier(favable) + " set score='" + currentScore + "' where egname=?", new Object[]{egname});
                        db.execSQL("update " + quoteIdentifier(favable) + " set gread='" + lifeCount + "' where egname=?", new Object[]{egname});
                    }
                }
                cursor.close();
            }
        }
        // hh row 0 holds two values stored through MyiApplication.crypt, gr with second argument 0
        // and gg with 3. Each must come back as a decimal integer string, or Integer.valueOf
        // throws NumberFormatException.
        Cursor cursor = db.rawQuery("select * from hh where _id=?", new String[]{"0"});
        cursor.moveToFirst();
        String credit1 = MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gr")), 0);
        String credit2 = MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gg")), 3);
        cursor.close();
        int creditInt = Integer.valueOf(credit1);
        int creditInt2 = Integer.valueOf(credit2);
        // When ActivityListview.highScore is above the stored gr, gr is raised to it and levelUp
        // switches the views below to their two-column form.
        if (ActivityListview.highScore > creditInt) {
            levelUp = true;
            ActivityListview.highScoreUpdated = true;
            db.execSQL("update hh set gr='" + MyiApplication.crypt(String.valueOf(ActivityListview.highScore), 0) + "' where _id=0");
        }
        gameEnded = true;

        FrameLayout.LayoutParams layoutParams;

        // Every result view is placed LEFT|TOP with margins given as fractions of the screen size,
        // and is also added to resultViews.
        PianoImageView resultPriceBg = new PianoImageView(this);
        resultPriceBg.setBackgroundResource(R.drawable.congratulation);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        gameLayout.addView(resultPriceBg, layoutParams);
        resultViews.add(resultPriceBg);

        PianoImageView resultClearStage = new PianoImageView(this);
        resultClearStage.setBackgroundResource(R.drawable.congratulation_title);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 4;
        layoutParams.topMargin = 0;
        gameLayout.addView(resultClearStage, layoutParams);
        resultViews.add(resultClearStage);

        PianoImageView resultClearStageBg = new PianoImageView(this);
        resultClearStageBg.setBackgroundResource(R.drawable.congr_bg);
        // Dialog panel three quarters of the width and eight tenths of the height, starting one
        // tenth down and one eighth in.
        layoutParams = new FrameLayout.LayoutParams(screenWidth * 3 / 4, screenHeight / 10 * 8);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 8;
        layoutParams.topMargin = screenHeight / 10 * 1;
        gameLayout.addView(resultClearStageBg, layoutParams);
        resultViews.add(resultClearStageBg);

        TextView clearStageTitle = new TextView(this);
        clearStageTitle.setGravity(Gravity.CENTER);
        clearStageTitle.setTextColor(Color.WHITE);
        clearStageTitle.setBackgroundResource(R.drawable.congr_itembg);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 3, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Without a level-up the song title is centred, half the width minus a sixth for a box a
        // third wide; with one it moves into the left column, which starts at a quarter of the
        // width.
        if (!levelUp) {
            layoutParams.leftMargin = screenWidth / 2 - screenWidth / 6;
        } else {
            layoutParams.leftMargin = screenWidth / 4;
        }
        layoutParams.topMargin = screenHeight / 10 * 2;
        gameLayout.addView(clearStageTitle, layoutParams);
        resultViews.add(clearStageTitle);
        clearStageTitle.setText(songName);

        // One digit image per decimal digit of currentScore. Without a level-up the row is
        // centred: for width 1080 and a 3-digit score, 540 - 72 - 36 + 72 * i gives 432, 504 and
        // 576. With a level-up it starts at 270 + 72 + 36 = 378 in the left column. checkSize / 2
        // and (5 - checkSize) / 2 are integer halves.
        int checkSize = String.valueOf(currentScore).length();
        for (int i = 0; i < checkSize; i++) {
            PianoImageView checkTip = new PianoImageView(this);
            layoutParams = new FrameLayout.LayoutParams(screenWidth / 20, screenWidth / 20 * 3 / 2);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (!levelUp) {
                layoutParams.leftMargin = screenWidth / 2 - checkSize / 2 * (screenWidth / 15) - screenWidth / 30 + screenWidth / 15 * i;
            } else {
                layoutParams.leftMargin = screenWidth / 4 + (5 - checkSize) / 2 * (screenWidth / 15) + screenWidth / 30 + screenWidth / 15 * i;
            }
            layoutParams.topMargin = screenHeight / 10 * 3 + screenHeight * 30 / 720;
            // Turns the i-th digit character into an index from 0 to 9 into bitmapTiles. This
            // assumes currentScore is not negative, since a '-' character would throw.
            int index = Integer.parseInt(String.valueOf(String.valueOf(currentScore).charAt(i)));
            // GameConfig.bitmapTiles must hold the ten digit images at indexes 0 to 9.
            checkTip.setImageBitmap(((BitmapTile) GameConfig.bitmapTiles.get(index)).bitmap);
            gameLayout.addView(checkTip, layoutParams);
            resultViews.add(checkTip);
            resultDigitViews.add(checkTip);
        }

        // The rank badge starts hidden; with isRecord it is handed to resultEndHandler as a what=0
        // message once the grade icons are scheduled.
        PianoImageView resultRank = new PianoImageView(this);
        resultRank.setBackgroundResource(R.drawable.hightest_score1);
        resultRank.setVisibility(View.GONE);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10 * 1);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (!levelUp) {
            layoutParams.leftMargin = screenWidth / 2 + screenWidth / 20 * 3;
        } else {
            layoutParams.leftMargin = screenWidth / 4 + screenWidth / 15 * 3;
        }
        layoutParams.topMargin = screenHeight / 10 * 3;
        gameLayout.addView(resultRank, layoutParams);
        resultViews.add(resultRank);

        // Reward box, hidden until resultEndHandler receives it as a what=1 message. Ids 1 and 2
        // only need to be unique inside this RelativeLayout, where RIGHT_OF refers to id 1; -1 in
        // addRule is RelativeLayout.TRUE.
        RelativeLayout resultPriceBox = new RelativeLayout(this);
        resultPriceBox.setVisibility(View.GONE);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 3, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (!levelUp) {
            layoutParams.leftMargin = screenWidth / 2 - screenWidth / 15;
        } else {
            layoutParams.leftMargin = screenWidth / 4;
        }
        layoutParams.topMargin = screenHeight / 10 * 5;

        PianoImageView resultPriceIcon = new PianoImageView(this);
        resultPriceIcon.setId(1);
        resultPriceIcon.setBackgroundResource(R.drawable.gold);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenHeight / 15, screenHeight / 15);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        resultPriceBox.addView(resultPriceIcon, iconParams);

        TextView resultPriceTv1 = new TextView(this);
        resultPriceTv1.setId(2);
        resultPriceTv1.setTextColor(Color.WHITE);
        resultPriceTv1.setGravity(Gravity.CENTER_VERTICAL);
        // The reward is the score's share of maxScore times MyiApplication.maxSpeed, which
        // onCreate set to 10 when there was no earlier score and to 5 otherwise; half of maxScore
        // on a first play gives 5.
        float reward = currentScore * MyiApplication.maxSpeed / maxScore;
        int levelReward = 0;
        // With a level-up the extra reward is half the level gain, rounded, times
        // MyiApplication.minSpeed: highScore 7 over a stored 4 gives round(1.5) = 2, then 2 *
        // minSpeed. The new gg total is the old one plus the level reward plus the score reward,
        // cast to int, and is written both to hh through crypt and to text slot 4 through
        // saveTextFile.
        if (levelUp) {
            levelReward = Math.round((ActivityListview.highScore - creditInt) / 2.0F) * MyiApplication.minSpeed;
            db.execSQL("update hh set gg='" + MyiApplication.crypt(String.valueOf((int) (levelReward + creditInt2 + reward)), 3) + "' where _id=0");
            MyiApplication.saveTextFile(String.valueOf((int) (creditInt2 + levelReward + reward)), 4);
        } else {
            db.execSQL("update hh set gg='" + MyiApplication.crypt(String.valueOf((int) (creditInt2 + reward)), 3) + "' where _id=0");
            MyiApplication.saveTextFile(String.valueOf((int) (creditInt2 + reward)), 4);
        }
        // The box shows the score reward rounded to the nearest whole number, while the stored
        // total above drops the fraction through its int cast.
        resultPriceTv1.setText(String.valueOf(Math.round(reward)));

        RelativeLayout.LayoutParams resultPriceTv1Params = new RelativeLayout.LayoutParams(screenWidth / 3 - screenHeight / 10, screenHeight / 10);
        // The 50 px left margin is fixed and not scaled with the screen.
        resultPriceTv1Params.setMargins(50, 0, 0, 0);
        resultPriceTv1Params.addRule(RelativeLayout.RIGHT_OF, 1);
        resultPriceTv1Params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        resultPriceBox.addView(resultPriceTv1, resultPriceTv1Params);
        gameLayout.addView(resultPriceBox, layoutParams);
        resultViews.add(resultPriceBox);

        RelativeLayout resultPriceBox3;
        PianoImageView resultAgain;
        // Level-up column: an animation image and a second reward box showing the level reward,
        // both hidden until the handlers reveal them. Without a level-up both references are null
        // and no message below carries them.
        if (levelUp) {
            resultAgain = new PianoImageView(this);
            resultAgain.setVisibility(View.GONE);
            resultAgain.setImageResource(R.drawable.levelup_animation);
            layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10 * 3);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = screenWidth / 4 + screenWidth / 3;
            layoutParams.topMargin = screenHeight / 10 * 2;
            gameLayout.addView(resultAgain, layoutParams);
            resultViews.add(resultAgain);

            resultPriceBox3 = new RelativeLayout(this);
            resultPriceBox3.setVisibility(View.GONE);
            layoutParams = new FrameLayout.LayoutParams(screenWidth / 3, screenHeight / 10);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = screenWidth / 4 + screenWidth / 3;
            layoutParams.topMargin = screenHeight / 10 * 5;

            PianoImageView resultPage1 = new PianoImageView(this);
            resultPage1.setId(3);
            resultPage1.setBackgroundResource(R.drawable.gold);
            RelativeLayout.LayoutParams resultPrice1Params = new RelativeLayout.LayoutParams(screenHeight / 15, screenHeight / 15);
            resultPrice1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            resultPrice1Params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            resultPriceBox3.addView(resultPage1, resultPrice1Params);

            TextView resultTv = new TextView(this);
            resultTv.setText(String.valueOf(levelReward));
            resultTv.setTextColor(Color.WHITE);
            resultTv.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams resultTvParams = new RelativeLayout.LayoutParams(screenWidth / 3 - screenHeight / 10, screenHeight / 10);
            resultTvParams.addRule(RelativeLayout.RIGHT_OF, 3);
            resultTvParams.setMargins(50, 0, 0, 0);
            resultTvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            resultPriceBox3.addView(resultTv, resultTvParams);
            gameLayout.addView(resultPriceBox3, layoutParams);
            resultViews.add(resultPriceBox3);
        } else {
            resultPriceBox3 = null;
            resultAgain = null;
        }

        // Cleared first so its five entries are always the icons built here; the delays below use
        // scoreViews.size(), which is therefore 5, giving 2250 ms.
        scoreViews.clear();
        for (int i = 0; i < 5; i++) {
            PianoImageView resultIcon = new PianoImageView(this);
            // Each icon gets its own AnimationDrawable from activeNotes index 12, which must hold
            // at least three frames.
            setBackgroundCompat(resultIcon, createShortAnimation(12));
            layoutParams = new FrameLayout.LayoutParams(screenHeight / 10, screenHeight / 10);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Icons sit a tenth of the width apart starting at a quarter of the width, each moved
            // right by half its own height.
            layoutParams.leftMargin = screenWidth / 4 + screenWidth / 10 * i + screenHeight / 20;
            layoutParams.topMargin = screenHeight / 10 * 6;
            gameLayout.addView(resultIcon, layoutParams);
            resultViews.add(resultIcon);
            scoreViews.add(resultIcon);
        }

        PianoImageView reset = new PianoImageView(this);
        reset.setBackgroundResource(R.drawable.congr_selectsong);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 4;
        layoutParams.topMargin = screenHeight / 10 * 7;
        gameLayout.addView(reset, layoutParams);
        resultViews.add(reset);
        // The select-song image takes ResetClickListener and the try-again image takes
        // LifeButtonListener; showGameOver wires its two buttons to the same listener types.
        reset.setOnClickListener(new ResetClickListener(this));

        PianoImageView nextSong = new PianoImageView(this);
        nextSong.setBackgroundResource(R.drawable.congr_tryagain);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth * 3 / 4 - screenWidth / 6;
        layoutParams.topMargin = screenHeight / 10 * 7;
        gameLayout.addView(nextSong, layoutParams);
        resultViews.add(nextSong);
        nextSong.setOnClickListener(new LifeButtonListener(this));

        // MyiApplication.chordEvents is cleared and refilled with five hidden life icons. With
        // blockWidth under 5 the first blockWidth icons are full and the rest empty; with 5 or
        // more all five are full. On a 1920 by 1080 screen lifeSize is 48, so the icons start at
        // 960 - 120 = 840 and step by 48 up to 1032.
        MyiApplication.chordEvents.clear();
        for (int i = 0; i < 5; i++) {
            ImageView resultLife = new ImageView(this);
            if (MyiApplication.blockWidth < 5) {
                if (i < MyiApplication.blockWidth) {
                    resultLife.setBackgroundResource(R.drawable.life);
                } else {
                    resultLife.setBackgroundResource(R.drawable.life_null);
                }
            } else {
                resultLife.setBackgroundResource(R.drawable.life);
            }
            MyiApplication.chordEvents.add(resultLife);
            layoutParams = new FrameLayout.LayoutParams(lifeSize, lifeSize);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = (int) (screenWidth / 2 - 2.5 * lifeSize + lifeSize * i);
            lifeStartX = (int) (screenWidth / 2 - 2.5 * lifeSize);
            layoutParams.topMargin = screenHeight / 10;
            lifeY = screenHeight / 10;
            gameLayout.addView(resultLife, layoutParams);
            resultLife.setVisibility(View.GONE);
        }

        // The grade counts fifths of maxScore with integer division before Math.round, so it
        // rounds down: 730 of 1000 gives 3650 / 1000 = 3. It is capped at 5 because a score above
        // maxScore would give more.
        int grade = Math.round(currentScore * 5 / maxScore);
        grade = grade > 5 ? 5 : grade;
        // With a saved record the main table's gread is overwritten with this grade, replacing the
        // lifeCount written above; the favourites copy keeps lifeCount.
        if (MyiApplication.hapticOn && isRecord) {
            db.execSQL("update " + quoteIdentifier(tableName) + " set gread=" + grade + " where _id=" + songId);
        }
        // One what=0 message per earned icon, 450 ms apart: grade 3 sends icons 0, 1 and 2 at 0,
        // 450 and 900 ms. Icons beyond the grade get no message.
        for (int i = 0; i < grade; i++) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = scoreViews.get(i);
            resultHandler1.sendMessageDelayed(msg, i * 450);
        }
        // Level-up reveal: at 2250 ms the level animation as what=1 and the new highScore text as
        // what=4, then a what=2 message with no object 1500 ms later.
        if (levelUp) {
            TextView resultRankScore = new TextView(this);
            resultRankScore.setVisibility(View.GONE);
            resultRankScore.setGravity(Gravity.CENTER);
            resultRankScore.setTextColor(Color.WHITE);
            layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = screenWidth / 4 + screenWidth / 3;
            layoutParams.topMargin = screenHeight / 10 * 2 + screenHeight / 20 * 2;
            gameLayout.addView(resultRankScore, layoutParams);
            resultViews.add(resultRankScore);
            resultRankScore.setText(String.valueOf(ActivityListview.highScore));

            Message msg = new Message();
            msg.what = 1;
            msg.obj = resultAgain;
            resultHandler1.sendMessageDelayed(msg, scoreViews.size() * 450);

            Message msg6 = new Message();
            msg6.what = 4;
            msg6.obj = resultRankScore;
            resultHandler1.sendMessageDelayed(msg6, scoreViews.size() * 450);

            Message msg4 = new Message();
            msg4.what = 2;
            resultHandler1.sendMessageDelayed(msg4, scoreViews.size() * 450 + 1500);
        }
        // The rank badge and the reward box follow at 2250 ms through resultEndHandler, and with a
        // level-up the level reward box at 2700 ms.
        if (isRecord) {
            Message msg = new Message();
            msg.obj = resultRank;
            msg.what = 0;
            resultEndHandler.sendMessageDelayed(msg, scoreViews.size() * 450);
        }

        Message msg1 = new Message();
        msg1.obj = resultPriceBox;
        msg1.what = 1;
        resultEndHandler.sendMessageDelayed(msg1, scoreViews.size() * 450);
        if (levelUp) {
            Message msg2 = new Message();
            msg2.what = 1;
            msg2.obj = resultPriceBox3;
            resultEndHandler.sendMessageDelayed(msg2, scoreViews.size() * 450 + 450);
        }
        db.close();
    }

    /**
     * Shows the game-over screen: it saves a better score exactly as showResult does, closes the
     * database, queues an immediate what=3 message for resultHandler1, and lays out the
     * background, title, five hidden life icons and two buttons. Unlike showResult it writes no
     * reward, grade or hh values.
     */
    final void showGameOver() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db", null);
        if (currentScore > bestScore) {
            if (MyiApplication.hapticOn) {
                isRecord = true;
                bestScore = currentScore;
                if (lifeCount > 5) {
                    lifeCount = 5;
                }
                db.execSQL("update " + quoteIdentifier(tableName) + " set gread='" + lifeCount + "' where _id=" + songId);
                String query = "select * from " + quoteIdentifier(tableName) + " where _id=?";
                db.execSQL("update " + quoteIdentifier(tableName) + " set score=" + currentScore + " where _id=" + songId);
                String[] selectionArgs = new String[]{String.valueOf(songId)};
                Cursor cursor = db.rawQuery(query, selectionArgs);
                cursor.moveToFirst();
                String egname = cursor.getString(cursor.getColumnIndex("egname"));
                int exist_or = cursor.getInt(cursor.getColumnIndex("favorite"));
                if (!tableName.equals("favoritesongs")) {
                    if (exist_or == 1) {
                        db.execSQL("update favoritesongs set score='" + currentScore + "' where egname=?", new Object[]{egname});
                        db.execSQL("update favoritesongs set gread='" + lifeCount + "' where egname=?", new Object[]{egname});
                    }
                } else {
                    if (exist_or == 1) {
                        String favable = cursor.getString(cursor.getColumnIndex("tablename"));
                        db.execSQL("update " + quoteIdentifier(favable) + " set score='" + currentScore + "' where egname=?", new Object[]{egname});
                        db.execSQL("update " + quoteIdentifier(favable) + " set gread='" + lifeCount + "' where egname=?", new Object[]{egname});
                    }
                }
                cursor.close();
            }
        }
        db.close();

        Message checkBonus = new Message();
        checkBonus.what = 3;
        resultHandler1.sendMessageDelayed(checkBonus, 0L);
        gameEnded = true;

        FrameLayout.LayoutParams layoutParams;
        PianoImageView resultPriceBg = new PianoImageView(this);
        resultPriceBg.setBackgroundResource(R.drawable.gameoverbg);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        gameLayout.addView(resultPriceBg, layoutParams);
        resultViews.add(resultPriceBg);

        PianoImageView resultClearStage = new PianoImageView(this);
        resultClearStage.setBackgroundResource(R.drawable.gameover_text);
        // The title sits two tenths down, and the life row is placed right under it from the
        // title's own height and margin: 108 + 216 = 324 px on a 1080 px tall screen.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 10);
        titleParams.gravity = Gravity.LEFT | Gravity.TOP;
        titleParams.leftMargin = screenWidth / 4;
        titleParams.topMargin = screenHeight / 10 + screenHeight / 10;
        gameLayout.addView(resultClearStage, titleParams);
        resultViews.add(resultClearStage);

        MyiApplication.chordEvents.clear();
        for (int i = 0; i < 5; i++) {
            ImageView resultLife = new ImageView(this);
            if (MyiApplication.blockWidth < 5) {
                if (i < MyiApplication.blockWidth) {
                    resultLife.setBackgroundResource(R.drawable.life);
                } else {
                    resultLife.setBackgroundResource(R.drawable.life_null);
                }
            } else {
                resultLife.setBackgroundResource(R.drawable.life);
            }
            MyiApplication.chordEvents.add(resultLife);
            layoutParams = new FrameLayout.LayoutParams(lifeSize, lifeSize);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = (int) (screenWidth / 2 - lifeSize * 2.5 + lifeSize * i);
            lifeStartX = (int) (screenWidth / 2 - lifeSize * 2.5);
            layoutParams.topMargin = titleParams.height + titleParams.topMargin;
            lifeY = titleParams.height + titleParams.topMargin;
            gameLayout.addView(resultLife, layoutParams);
            resultLife.setVisibility(View.GONE);
        }

        PianoImageView nextSong = new PianoImageView(this);
        nextSong.setBackgroundResource(R.drawable.gameover_tryagain);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 4 + screenWidth / 3;
        // Both buttons sit three tenths of the height above the bottom edge, 756 px on a 1080 px
        // tall screen.
        layoutParams.topMargin = screenHeight - screenHeight / 10 * 3;
        nextSong.setOnClickListener(new LifeButtonListener(this));
        gameLayout.addView(nextSong, layoutParams);
        resultViews.add(nextSong);

        PianoImageView reset = new PianoImageView(this);
        reset.setBackgroundResource(R.drawable.gameover_selectsong);
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 4;
        layoutParams.topMargin = screenHeight - screenHeight / 10 * 3;
        gameLayout.addView(reset, layoutParams);
        resultViews.add(reset);
        reset.setOnClickListener(new ResetClickListener(this));

        ShowTimeActivity.exitAnswer.equals("yes");
    }

    /**
     * Returns the index in laneViews of the first key whose box strictly contains (x, y), or -1.
     * Since onCreate adds the seven keys left to right, the index is the lane: at width 1080
     * laneWidth is 154 and x = 400 gives 2, as 308 < 400 < 462. A point exactly on a key's edge
     * matches none.
     */
    public int findNoteIndexAt(float x, float y) {
        FrameLayout.LayoutParams params;
        for (int i = 0; i < laneViews.size(); i++) {
            try {
                params = (FrameLayout.LayoutParams) ((PianoImageView) laneViews.get(i)).getLayoutParams();
                if (params.leftMargin < x && x < params.leftMargin + laneWidth && params.topMargin + 0 < y && y < params.topMargin + laneHeight) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Checks the tables in the order keys14, keys26, keys28, keys29, keys31, keys33, keys35 and
     * returns the position of the first that lists the id, or -1 when none does. 64 is listed in
     * both keys28 and keys35, so it returns 2.
     */
    public int getLaneIndex(int keyId) {
        for (int i = 0; i < keys14.length; i++) {
            if (keys14[i] == keyId) {
                return 0;
            }
        }
        for (int i = 0; i < keys26.length; i++) {
            if (keys26[i] == keyId) {
                return 1;
            }
        }
        for (int i = 0; i < this.keys28.length; i++) {
            if (this.keys28[i] == keyId) {
                return 2;
            }
        }
        for (int i = 0; i < this.keys29.length; i++) {
            if (this.keys29[i] == keyId) {
                return 3;
            }
        }
        for (int i = 0; i < this.keys31.length; i++) {
            if (this.keys31[i] == keyId) {
                return 4;
            }
        }
        for (int i = 0; i < this.keys33.length; i++) {
            if (this.keys33[i] == keyId) {
                return 5;
            }
        }
        for (int i = 0; i < this.keys35.length; i++) {
            if (this.keys35[i] == keyId) {
                return 6;
            }
        }
        return -1;
    }

    /**
     * Rotates src about its centre by angle degrees, then scales so the source's width and height
     * map to width and height, returning a new filtered bitmap; src is not recycled here. onCreate
     * always passes angle 0, so a line image becomes, for example, screenWidth by 6. With a
     * non-zero angle createBitmap sizes the result to the rotated bounds, so it need not be
     * exactly width by height.
     */
    public Bitmap rotateScaleBitmap(Bitmap src, double width, double height, float angle) {
        float srcWidth = src.getWidth();
        float srcHeight = src.getHeight();
        Bitmap result = null;
        Matrix m = new Matrix();
        m.setRotate(angle, (float) src.getWidth() / 2,
                (float) src.getHeight() / 2);
        float targetX = (float) width;
        float targetY = (float) height;
        float scaleX = targetX / srcWidth;
        float scaleY = targetY / srcHeight;
        m.postScale(scaleX, scaleY);
        result = Bitmap.createBitmap(src, 0, 0, (int) srcWidth, (int) srcHeight, m, true);
        return result;
    }

    /**
     * Ends the stage when more than GameConfig.lastTick hits have been counted, switchLast is 1 or
     * 2, and all four note lists are empty: running drops at once and endHandler gets message 1
     * after 1500 ms. The two branches differ only in switchLast, and any other value, the Intent
     * default 0 included, never ends the stage here.
     */
    void checkStageClear() {
        if (hitCount > GameConfig.lastTick && switchLast == 1 && fallingNotes.size() + sideNotes.size() + holdNotes.size() + effectNotes.size() == 0) {
            running = false;
            endHandler.sendEmptyMessageDelayed(1, 1500L);
        } else if (hitCount > GameConfig.lastTick && switchLast == 2 && fallingNotes.size() + sideNotes.size() + holdNotes.size() + effectNotes.size() == 0) {
            running = false;
            endHandler.sendEmptyMessageDelayed(1, 1500L);
        }
    }

    /**
     * setBackground exists from API 16; older releases only have setBackgroundDrawable, chosen
     * from the SDK level read when the activity was constructed.
     */
    public void setBackgroundCompat(View view, Drawable drawable) {
        if (sdkVersion < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Same strict box test as findNoteIndexAt on one view, laneWidth wide and laneHeight tall from
     * its margins. A view with no params or with params of another type is reported as not touched
     * after the exception is printed.
     */
    public boolean isTouchingNote(float x, float y, PianoImageView touchNote) {
        FrameLayout.LayoutParams params;
        try {
            params = (FrameLayout.LayoutParams) touchNote.getLayoutParams();
            if (params.leftMargin < x && x < params.leftMargin + laneWidth && params.topMargin + 0 < y && y < params.topMargin + laneHeight) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tests only x against each falling note's column, ignoring y, and returns the first match in
     * list order, or null when no note is under x.
     */
    public PianoImageView findFallingNoteAt(float x, float y) {
        FrameLayout.LayoutParams params;
        for (int i = 0; i < fallingNotes.size(); i++) {
            try {
                params = (FrameLayout.LayoutParams) ((PianoImageView) fallingNotes.get(i)).getLayoutParams();
                if (params.leftMargin < x && x < params.leftMargin + laneWidth) {
                    return (PianoImageView) fallingNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Advances every note by one pixel per tick and handles misses and finished notes.
    public void updateNotes() {
        FrameLayout.LayoutParams layoutParams;
        // Effect batches: when a batch's offset reaches judgeLineY it is dropped and each int[]
        // pair in it is applied as setLaneAlpha(pair[0], pair[1] / 100); the pair {3, 80} gives
        // applyScale(0.8) on session 3. The test is ==, so a batch whose offset already starts
        // past judgeLineY never fires.
        synchronized (effectNotes) {
            for (Iterator iterator4 = effectNotes.iterator(); iterator4.hasNext(); ) {
                NoteBatch group = (NoteBatch) iterator4.next();
                group.offset++;
                if (group.offset == judgeLineY) {
                    iterator4.remove();
                    for (int num = 0; num < group.notes.size(); num++) {
                        setLaneAlpha(((int[]) group.notes.get(num))[0], ((int[]) group.notes.get(num))[1] / 100.0F);
                    }
                }
            }
        }
        synchronized (fallingNotes) {
            for (Iterator iterator3 = fallingNotes.iterator(); iterator3.hasNext(); ) {
                PianoImageView view = (PianoImageView) iterator3.next();
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // A note that reaches missLineY unpressed while running is a miss, costing one
                // allowed miss and calling setLaneAlpha(1, 1.0). When that leaves remainingNotes
                // at exactly 0, the note goes to clearedNotes, a hint animation is queued and the
                // loop breaks, so the falling notes after it do not move this tick; side notes are
                // still processed.
                if (layoutParams.topMargin >= missLineY && !view.pressed && running) {
                    remainingNotes--;
                    setLaneAlpha(1, 1.0F);
                    if (remainingNotes == 0) {
                        clearedNotes.add(view);
                        iterator3.remove();
                        runOnUiThread(new HintAnimationRunnable(this, view));
                        break;
                    }
                    // Removal goes through the iterator, the only way to drop an element mid-loop
                    // without ConcurrentModificationException; the view itself is handed to the UI
                    // thread, since only that thread may change views.
                    iterator3.remove();
                    runOnUiThread(new AnimateTextRunnable(this, view));
                    runOnUiThread(new FlashScoreRunnable(this));
                } else if (layoutParams.topMargin > missLineY && view.pressed) {
                    iterator3.remove();
                    runOnUiThread(new RemoveViewRunnable4(this, view));
                }
                // A note's position is its topMargin, so each call moves every note still in the
                // loop down one pixel and the fall speed is set by how often updateNotes is
                // called.
                layoutParams.topMargin++;
                // For held notes above the judge line, this spawns an effect every sixth of the
                // view's height. It skips a view that has not been laid out, because while
                // getHeight() is under 6 the divisor would be 0.
                if (view.getHeight() >= 6 && (layoutParams.topMargin - judgeLineY) % (view.getHeight() / 6) == 0 && view.velocity == 1 && view.pressed
                        && layoutParams.topMargin < judgeLineY) {
                    // For a view 72 px tall this fires whenever topMargin - judgeLineY is a
                    // multiple of 12; only pressed notes with velocity 1 get the effect.
                    runOnUiThread(new BoomSpawnRunnable(this, layoutParams));
                }
            }
        }
        // Side notes follow the same miss and removal rules, except that reaching zero allowed
        // misses returns from the whole method instead of only leaving the loop.
        synchronized (sideNotes) {
            for (Iterator iterator3 = sideNotes.iterator(); iterator3.hasNext(); ) {
                PianoImageView view = (PianoImageView) iterator3.next();
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams.topMargin >= missLineY && !view.pressed && running) {
                    remainingNotes--;
                    setLaneAlpha(1, 1.0F);
                    if (remainingNotes == 0) {
                        clearedNotes.add(view);
                        iterator3.remove();
                        runOnUiThread(new FadeOutRunnable3(this, view));
                        return;
                    }
                    iterator3.remove();
                    runOnUiThread(new DelayedSendRunnable(this, view));
                    runOnUiThread(new FadeVibrateRunnable(this));
                } else if (layoutParams.topMargin > missLineY && view.pressed) {
                    iterator3.remove();
                    runOnUiThread(new RemoveViewTask2(this, view));
                }
                layoutParams.topMargin++;
            }
        }
    }

    /**
     * Spawns a half-lane-sized effect at x on the judge line that rises by laneWidth and drifts
     * sideways while growing from 0.3 to full size over 500 ms. Side and drawable are each a coin
     * flip, putting the drift in (-laneWidth / 2, laneWidth / 2). laneWidth must be at least 2,
     * because Random.nextInt needs a positive bound. The view stays in the layout here and is
     * handed with the set to AnimationEndNotifier.
     */
    public void showDoubleHitEffect(int x) {
        PianoImageView gameBeat = new PianoImageView(this);
        int flyX = 0;
        int direction = random.nextInt(2);
        int style = random.nextInt(2);
        if (direction == 0) {
            flyX = random.nextInt(laneWidth / 2);
        }
        if (direction == 1) {
            flyX = -random.nextInt(laneWidth / 2);
        }
        if (style == 0) {
            setBackgroundCompat(gameBeat, MyiApplication.alaNote2);
        }
        if (style == 1) {
            setBackgroundCompat(gameBeat, MyiApplication.alaNote1Drawable);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(laneWidth / 2, laneWidth / 2);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = judgeLineY;
        gameLayout.addView(gameBeat, layoutParams);
        Animation a1 = new TranslateAnimation(0.0F, flyX, 0.0F, -laneWidth);
        a1.setDuration(500L);
        Animation a2 = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        a2.setDuration(500L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(a1);
        set.addAnimation(a2);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        set.setAnimationListener(new AnimationEndNotifier(this, gameBeat));
        gameBeat.startAnimation(set);
    }

    /**
     * Builds a 4-frame loop at 100 ms per frame from activeNotes[index]. The list there must
     * hold at least 4 drawables.
     */
    public AnimationDrawable createFourFrameAnim(int index) {
        AnimationDrawable drawable = new AnimationDrawable();
        drawable.setOneShot(false);
        for (int i = 0; i < 4; i++) {
            // Each call builds a new AnimationDrawable but adds the Drawable objects stored in
            // activeNotes themselves, so all animations made from one index share the same frames.
            drawable.addFrame((Drawable) ((ArrayList) MyiApplication.activeNotes.get(index)).get(i), 100);
        }
        return drawable;
    }

    /**
     * Only side notes in the x range that have fallen to within 4 noteHeights above the judge line
     * can be hit.
     */
    public PianoImageView findSideNoteAt(float x, float y) {
        FrameLayout.LayoutParams params;
        for (int i = 0; i < sideNotes.size(); i++) {
            try {
                params = (FrameLayout.LayoutParams) ((PianoImageView) sideNotes.get(i)).getLayoutParams();
                if (params.leftMargin < x && x < params.leftMargin + laneWidth
                        && params.topMargin > judgeLineY - 4.0 * noteHeight) {
                    return (PianoImageView) sideNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 3-frame version of createFourFrameAnim, used for the grade icons.
     */
    public AnimationDrawable createShortAnimation(int index) {
        AnimationDrawable drawable = new AnimationDrawable();
        drawable.setOneShot(false);
        for (int i = 0; i < 3; i++) {
            // showResult uses index 12, so activeNotes there must hold at least three drawables.
            drawable.addFrame((Drawable) ((ArrayList) MyiApplication.activeNotes.get(index)).get(i), 100);
        }
        return drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyiApplication) getApplication();
        // When the application reports it is not paused, the launcher activity is started with
        // CLEAR_TOP and the activity registry is rebuilt with this activity in it; the setup below
        // runs either way.
        if (!app.isPaused()) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(launchIntent);
            MyiApplication application = (MyiApplication) getApplication();
            application.initActivities();
            application.getActivities().add(this);
        }
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // requestWindowFeature has to run before setContentView, or Android throws; the window
        // flags are likewise set before any content is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        app = (MyiApplication) getApplication();
        app.getActivities().add(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 得到手机屏幕高度
        screenHeight = dm.heightPixels;
        // The layout is given as fractions of the screen height. For example, on a 1080 px tall
        // screen buttonHeight is 264 and noteHeight is 72.
        buttonHeight = (int) (0.24444444477558136 * screenHeight);
        // About 42 px on a 1080 px tall screen, the fraction truncated by the int cast.
        buttonWidth = (int) (screenHeight * 0.03888889029622078);
        int noteSize = (int) (0.25 * screenHeight);
        int quarterHeight = (int) (screenHeight * 0.25);
        noteHeight = 0.06666667014360428 * screenHeight;
        // Integer arithmetic runs before the float store: 1080 gives exactly 300, 720 gives 200.
        flyDistance = screenHeight * 300 / 1080;
        // 52 px on a 1080 px tall screen (52.5 truncated); used as the crop size of the star
        // frames.
        int starSize = (int) (screenHeight * 0.0486111119389534);
        halfHeight = screenHeight / 2;
        // 得到手机屏幕宽度
        screenWidth = dm.widthPixels;
        halfWidth = screenWidth / 2;
        // Seven equal lanes; the remainder of screenWidth / 7 stays unused at the right edge, so
        // width 1920 gives 274 and leaves 2 px.
        laneWidth = screenWidth / 7;
        // The vertical bands run from top to bottom: judge line at half height plus one
        // noteHeight, base line one noteHeight lower, keys from there to the bottom. Notes count
        // as missed one noteHeight above the bottom edge. On a 1080 px screen that gives 612, 684,
        // a lane height of 396, and 1008.
        judgeLineY = (int) (halfHeight + noteHeight);
        baseLineY = (int) (judgeLineY + noteHeight);
        laneHeight = screenHeight - baseLineY;
        // 音符点消失作为miss的屏幕高度位置
        missLineY = (int) (screenHeight - noteHeight);
        laneActive = new boolean[21];
        // On a 1080 px tall screen these give 13 px and 34 px icons and 48 px life icons.
        smallIconSize = screenHeight * 13 / 1080;
        iconHeight = screenHeight * 34 / 1080;
        lifeSize = screenHeight * 120 * 2 / 5400;
        for (int i = 0; i < laneActive.length; i++) {
            laneActive[i] = false;
        }
        laneTouchIds = new int[10];
        for (int i = 0; i < laneTouchIds.length; i++) {
            laneTouchIds[i] = -1;
        }
        random = new Random();
        laneTotal = this.modeCount * 4;
        speed = ShowTimeActivity.drawableCount;

        gameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameLayout.setLayoutParams(linearLayoutParams);
        gameLayout.setBackgroundResource(R.drawable.waterfall_bg);
        setContentView(gameLayout);
        gameLayout.setClickable(true);
        // The whole layout is clickable and passes every touch to AccleratorTouchListener, which
        // is given this activity.
        gameLayout.setOnTouchListener(new AccleratorTouchListener(this));

        FrameLayout.LayoutParams layoutParams;

        // titleView shows the song name at the top left; remainingView shows remainingNotes beside
        // startIconView at the centre; comboView and timeView stack one lane wide at the right
        // edge.
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(MyiApplication.fontTypeface);
        titleView.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 5;
        layoutParams.topMargin = 5;
        gameLayout.addView(titleView, layoutParams);

        remainingView = new TextView(this);
        remainingView.setGravity(Gravity.CENTER);
        remainingView.setTypeface(MyiApplication.fontTypeface);
        remainingView.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(screenWidth * 50 / 1080, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 2 + screenWidth * 40 / 1080;
        layoutParams.topMargin = 5;
        gameLayout.addView(remainingView, layoutParams);

        startIconView = new PianoImageView(this);
        setBackgroundCompat(startIconView, MyiApplication.progressBarBackground);
        layoutParams = new FrameLayout.LayoutParams(screenWidth * 40 / 1080, screenWidth * 40 / 1080);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 2;
        layoutParams.topMargin = 0;
        gameLayout.addView(startIconView, layoutParams);

        comboView = new TextView(this);
        comboView.setGravity(Gravity.CENTER);
        comboView.setTypeface(MyiApplication.fontTypeface);
        comboView.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(laneWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth - laneWidth;
        layoutParams.topMargin = 5;
        gameLayout.addView(comboView, layoutParams);

        timeView = new TextView(this);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTypeface(MyiApplication.fontTypeface);
        timeView.setTextColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(laneWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth - laneWidth;
        layoutParams.topMargin = screenHeight * 50 / 1080;
        gameLayout.addView(timeView, layoutParams);

        // A noteHeight tall band at the judge line, filling the space between judgeLineY and
        // baseLineY.
        PianoImageView topLineBg = new PianoImageView(this);
        setBackgroundCompat(topLineBg, MyiApplication.alaNote1);
        layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) noteHeight);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = judgeLineY;
        gameLayout.addView(topLineBg, layoutParams);

        // bottomPanel and the seven keys cover the same area, from baseLineY (which equals
        // screenHeight - laneHeight) to the bottom; the keys are added after the panel, so they
        // draw over it.
        bottomPanel = new FrameLayout(this);
        bottomPanel.setBackgroundColor(Color.BLACK);
        layoutParams = new FrameLayout.LayoutParams(screenWidth, laneHeight);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = screenHeight - laneHeight;
        gameLayout.addView(bottomPanel, layoutParams);

        for (int i = 0; i < 7; i++) {
            PianoImageView keyView = new PianoImageView(this);
            setBackgroundCompat(keyView, MyiApplication.bottomKey);
            layoutParams = new FrameLayout.LayoutParams(laneWidth, laneHeight);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = laneWidth * i;
            layoutParams.topMargin = screenHeight - laneHeight;
            gameLayout.addView(keyView, layoutParams);
            // laneViews keeps the keys in lane order, which the index returned by findNoteIndexAt
            // relies on.
            laneViews.add(keyView);
        }

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(GameConfig.lastTick);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(MyiApplication.progressBarRed);
        // This 6 px bar sits just above the judge line. Its maximum is lastTick, so progress can
        // be set directly from the hit count.
        FrameLayout.LayoutParams pblayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6);
        pblayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        pblayoutParams.leftMargin = 0;
        pblayoutParams.topMargin = judgeLineY - 5;
        gameLayout.addView(progressBar, pblayoutParams);

        // The first two line images, each scaled to screenWidth by 6; each decoded original is
        // recycled as soon as its scaled copy exists.
        Bitmap temp9 = BitmapFactory.decodeStream(getResources().openRawResource(verticalLineRes[0]));
        topBitmap = rotateScaleBitmap(temp9, screenWidth, 6.0, 0.0F);
        temp9.recycle();
        Bitmap temp10 = BitmapFactory.decodeStream(getResources().openRawResource(verticalLineRes[1]));
        bottomBitmap = rotateScaleBitmap(temp10, screenWidth, 6.0, 0.0F);
        temp10.recycle();

        topLineView = new PianoImageView(this);
        // Three 500 ms frames, one per entry of verticalLineRes, each decoded, scaled to
        // screenWidth by 6 and then recycled.
        waveAnimation = new AnimationDrawable();
        for (int i = 0; i < verticalLineRes.length; i++) {
            Bitmap decoded = BitmapFactory.decodeStream(getResources().openRawResource(verticalLineRes[i]));
            Bitmap scaled = rotateScaleBitmap(decoded, screenWidth, 6.0, 0.0F);
            decoded.recycle();
            BitmapDrawable frame = new BitmapDrawable(getResources(), scaled);
            waveAnimation.addFrame(frame, 500);
        }
        topLineView.setImageBitmap(topBitmap);
        layoutParams = new FrameLayout.LayoutParams(screenWidth, 6);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = judgeLineY;
        gameLayout.addView(topLineView, layoutParams);

        // Only the first four of the six block_1 images are loaded.
        blockDrawables = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Bitmap map = BitmapFactory.decodeStream(getResources().openRawResource(block1Res[i]));
            Bitmap flag = rotateScaleBitmap(map, laneWidth, noteHeight, 0.0F);
            map.recycle();
            BitmapDrawable drawable = new BitmapDrawable(getResources(), flag);
            blockDrawables.add(drawable);
        }

        bottomLineView = new PianoImageView(this);
        flashAnimation = new AnimationDrawable();
        for (int i = 0; i < verticalLineRes.length; i++) {
            Bitmap decoded = BitmapFactory.decodeStream(getResources().openRawResource(verticalLineRes[i]));
            Bitmap scaled = rotateScaleBitmap(decoded, screenWidth, 6.0, 0.0F);
            decoded.recycle();
            BitmapDrawable frame = new BitmapDrawable(getResources(), scaled);
            flashAnimation.addFrame(frame, 500);
        }
        bottomLineView.setImageBitmap(topBitmap);
        layoutParams = new FrameLayout.LayoutParams(screenWidth, 6);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = baseLineY;
        gameLayout.addView(bottomLineView, layoutParams);

        // Four decorative stars, each looping the top-left starSize square of the two start images
        // at 100 ms per frame, placed at random above the judge line in the left three quarters of
        // the screen.
        for (int i = 0; i < 4; i++) {
            PianoImageView starView = new PianoImageView(this);
            AnimationDrawable starAnimation = new AnimationDrawable();
            for (int j = 0; j < startRes.length; j++) {
                Bitmap temp81 = BitmapFactory.decodeStream(getResources().openRawResource(startRes[j]));
                Bitmap mapbefore = cropBitmap(temp81, new Rect(0, 0, starSize, starSize), Bitmap.Config.ARGB_4444);
                temp81.recycle();
                starAnimation.addFrame(new BitmapDrawable(getResources(), mapbefore), 100);
            }
            starAnimation.setOneShot(false);
            setBackgroundCompat(starView, starAnimation);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = random.nextInt(screenWidth / 4 * 3);
            // judgeLineY must be above 50 and screenWidth at least 2 for these bounds to be
            // positive, as nextInt requires.
            layoutParams.topMargin = random.nextInt(judgeLineY - 50);
            gameLayout.addView(starView, layoutParams);
            starAnimation.start();
        }

        // Three noteSize squares, a quarter of the height each, centred horizontally a quarter of
        // the way down.
        noteViewA = new PianoImageView(this);
        bitmapList.add(bitmapCache);
        layoutParams = new FrameLayout.LayoutParams(noteSize, noteSize);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = halfWidth - noteSize / 2;
        layoutParams.topMargin = halfHeight / 2;
        gameLayout.addView(noteViewA, layoutParams);

        noteViewB = new PianoImageView(this);
        FrameLayout.LayoutParams noteBParams = new FrameLayout.LayoutParams(noteSize, noteSize);
        noteBParams.gravity = Gravity.LEFT | Gravity.TOP;
        noteBParams.leftMargin = halfWidth - noteSize / 2;
        noteBParams.topMargin = halfHeight / 2;
        gameLayout.addView(noteViewB, noteBParams);

        noteViewC = new PianoImageView(this);
        FrameLayout.LayoutParams noteCParams = new FrameLayout.LayoutParams(noteSize, noteSize);
        noteCParams.gravity = Gravity.LEFT | Gravity.TOP;
        noteCParams.leftMargin = halfWidth - noteSize / 2;
        noteCParams.topMargin = halfHeight / 2;
        gameLayout.addView(noteViewC, noteBParams);

        startView = new PianoImageView(this);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = screenWidth / 4 * 3;
        // Placed 500 px above the top edge, out of sight.
        layoutParams.topMargin = -500;
        gameLayout.addView(startView, layoutParams);

        // Intro effect: grows from nothing over 200 ms while fading out over 400 ms, and keeps its
        // end state.
        Animation a2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        a2.setDuration(200L);
        Animation a3 = new AlphaAnimation(1.0f, 0.0f);
        a3.setDuration(400L);
        introAnim = new AnimationSet(true);
        introAnim.addAnimation(a2);
        introAnim.addAnimation(a3);
        introAnim.setFillEnabled(true);
        introAnim.setFillAfter(true);

        // 音符左划造成的miss的动画：左划、缩小、旋转、透明效果
        Animation leftAnim = new TranslateAnimation(0.0F, -flyDistance, 0.0F, -flyDistance);
        leftAnim.setDuration(200L);
        Animation scaleAnim = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200L);
        Animation rotateAnim = new RotateAnimation(0, -45);
        rotateAnim.setDuration(200L);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(400L);
        leftHitAnim = new AnimationSet(true);
        leftHitAnim.setInterpolator(new LinearInterpolator());
        leftHitAnim.setFillEnabled(true);
        leftHitAnim.setFillAfter(true);
        leftHitAnim.addAnimation(leftAnim);
        leftHitAnim.addAnimation(scaleAnim);
        leftHitAnim.addAnimation(rotateAnim);
        leftHitAnim.addAnimation(alphaAnim);

        // 音符右划造成的miss的动画：右划、缩小、旋转、透明效果
        leftAnim = new TranslateAnimation(0.0F, flyDistance, 0.0F, -flyDistance);
        leftAnim.setDuration(200L);
        scaleAnim = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200L);
        rotateAnim = new RotateAnimation(0, 45);
        rotateAnim.setDuration(200L);
        alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(400L);
        rightHitAnim = new AnimationSet(true);
        rightHitAnim.setInterpolator(new LinearInterpolator());
        rightHitAnim.setFillEnabled(true);
        rightHitAnim.setFillAfter(true);
        rightHitAnim.addAnimation(leftAnim);
        rightHitAnim.addAnimation(scaleAnim);
        rightHitAnim.addAnimation(rotateAnim);
        rightHitAnim.addAnimation(alphaAnim);

        // Miss effect: rises 50 px and shrinks to about a tenth over 200 ms while fading over 400
        // ms.
        Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -50.0F);
        anim.setDuration(200L);
        Animation anim1 = new ScaleAnimation(1.0f, 0.11f, 1.0f, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(200L);
        Animation anim2 = new AlphaAnimation(1.0f, 0.0f);
        anim2.setDuration(400L);
        missAnim = new AnimationSet(true);
        missAnim.setInterpolator(new LinearInterpolator());
        missAnim.setFillEnabled(true);
        missAnim.setFillAfter(true);
        missAnim.addAnimation(anim);
        missAnim.addAnimation(anim1);
        missAnim.addAnimation(anim2);

        // 清空音符动画：透明、横向放大
        anim2 = new AlphaAnimation(1.0f, 0.0f);
        anim2.setDuration(fadeDuration);
        // Stretches to ten times its width while keeping its height, for the same fadeDuration as
        // the fade.
        anim1 = new ScaleAnimation(1.0f, 10.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(fadeDuration);
        endAnim = new AnimationSet(true);
        endAnim.setInterpolator(new LinearInterpolator());
        endAnim.setFillEnabled(true);
        endAnim.setFillAfter(true);
        endAnim.addAnimation(anim2);
        endAnim.addAnimation(anim1);

        // Each handler is constructed here during onCreate with this activity; the message codes
        // sent to them above are handled inside the named classes.
        stageHandlerRef = new ViewRemovalHandler(this);
        leftHandler = new FrameAnimHandler(this);
        hitTimerHandler = new ScaleEffectHandler3(this);
        hitHandler = new ColumnSpawnHandler(this);
        resultHandler1 = new AnimationHandler(this);
        resultEndHandler = new VisibilityHandler(this);
        pauseHandler = new VibrationHandler(this);
        queueHandler = new ItemQueueHandler(this);
        removeViewHandler = new RemoveViewHandler(this);
        stageHandler = new BasicLayoutRefreshHandler(this);
        endHandler = new UpdateHandler(this);

        Intent intent = getIntent();
        egName = intent.getStringExtra("egname");
        // A missing extra falls back to its default here: 500 ms note spacing, id 0 and bpm 0.
        noteSpaceTime = intent.getIntExtra("note_space_time", 500);
        songId = intent.getIntExtra("_id", 0);
        bpm = intent.getIntExtra("bpm", 0);
        // For example bpm 200 allows 10 misses before the stage is lost.
        remainingNotes = bpm / 20;
        remainingView.setText(String.valueOf(remainingNotes));
        bestScore = intent.getIntExtra("score", 0);
        // No saved score means a first play, which doubles the reward rate used in showResult: 10
        // against 5.
        if (bestScore == 0) {
            MyiApplication.maxSpeed = 10;
        } else {
            MyiApplication.maxSpeed = 5;
        }
        locked = intent.getBooleanExtra("lock", false);
        isEnd = intent.getBooleanExtra("is_end", false);
        // checkStageClear only ends the stage for 1 or 2, so the default 0 never ends it there.
        switchLast = intent.getIntExtra("switch_last", 0);
        frontNote = intent.getIntExtra("note_front", 0);
        laneTotal = this.modeCount * 4;

        try {
            Bundle bundle = getIntent().getExtras();
            Serializable o2 = bundle.getSerializable("serial_back_melody");
            Serializable o1 = bundle.getSerializable("serial_melody");
            bundle.getSerializable("sequence_speed");
            songName = (String) bundle.getSerializable("name");
            tableName = (String) bundle.getSerializable("table");
            titleView.setText(songName);
            // Both melody maps must be present; otherwise the code falls through to finish().
            if (o1 != null && o2 != null) {
                frontMelody = (HashMap) o1;
                melodyCount = frontMelody.size();
                judgeIndex = 0;
                // For example a lastTick of 720 gives 20.
                judgeIndex = GameConfig.lastTick / 36;
                // Twenty icons, one per entry of MyiApplication.recordedNotes, lined up right to
                // left ending just left of comboView: on a 1920 px wide screen comboView starts at
                // 1646, so they run from 1386 to 1633 in 13 px steps.
                for (int i = 0; i < 20; i++) {
                    PianoImageView digit = new PianoImageView(this);
                    if (GameConfig.hideSpeedIcons) {
                        digit.setVisibility(View.GONE);
                    }
                    setBackgroundCompat(digit, (Drawable) MyiApplication.recordedNotes.get(i));
                    FrameLayout.LayoutParams ff = new FrameLayout.LayoutParams(smallIconSize, iconHeight);
                    ff.gravity = Gravity.LEFT | Gravity.TOP;
                    ff.leftMargin = ((FrameLayout.LayoutParams) comboView.getLayoutParams()).leftMargin - (20 - i) * smallIconSize;
                    ff.topMargin = 0;
                    gameLayout.addView(digit, ff);
                    digitViews.add(digit);
                }
                backMelody = (HashMap) o2;
                // resetState runs only after both maps are set, and the return skips the finish()
                // below.
                resetState();
                return;
            }
            finish();
        } catch (Exception e1) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("abc", "onDestroy");
        // Pending callbacks are removed before the looper quits, so a queued game tick does not
        // run against a destroyed activity.
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler.getLooper().quit();
        }
        // The effect looper thread ends once its loop flag is down and its looper quits.
        spawning = false;
        if (rightHandler != null) {
            rightHandler.getLooper().quit();
        }
        gameLayout.removeAllViews();
        System.gc();
    }

    // 按返回键执行方法，你可以自己改为按哪个键执行这个方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the result or game-over screen is up, keys are ignored here.
        if (gameEnded) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            synchronized (holdNotes) {
                for (PianoImageView noteBlock : (List<PianoImageView>) holdNotes) {
                }
            }
            // Back while running stops the game and opens a non-cancelable pause dialog whose two
            // buttons get DialogClickListener and ExitDialogClickListener; back while already
            // stopped does nothing.
            if (running) {
                running = false;
                Dialog alter_dialog_pause = new Dialog(this, R.style.CustomDialogStyle);
                Window window = alter_dialog_pause.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                alter_dialog_pause.setCancelable(false);
                window.setContentView(R.layout.alter_diaglo_pause);
                alter_dialog_pause.setCanceledOnTouchOutside(false);
                LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause, null);
                ImageButton pause = (ImageButton) window.findViewById(R.id.pause);
                pause.setOnClickListener(new DialogClickListener(this, alter_dialog_pause));
                ImageButton exit = (ImageButton) window.findViewById(R.id.exit);
                exit.setOnClickListener(new ExitDialogClickListener(this, alter_dialog_pause));
                alter_dialog_pause.show();
            }
        }
        // Always false, for the back key too. onResume relies on this method never reading event,
        // since it passes null.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers whether the game was running so onResume can reopen the pause dialog, and
        // stops miss handling while away.
        wasRunning = running;
        running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no session map, for example after the process was restarted, the launcher activity
        // is started with CLEAR_TOP and the registry rebuilt.
        if (MyiApplication.sessionMap == null) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(launchIntent);
            MyiApplication application = (MyiApplication) getApplication();
            application.initActivities();
            application.getActivities().add(this);
        }
        // running is raised only so that onKeyDown takes its pause branch: coming back from the
        // background shows the pause dialog instead of carrying on.
        if (wasRunning) {
            wasRunning = false;
            running = true;
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
        // Only the first resume starts the threads: LooperThread5, then a HandlerThread whose
        // looper runs the game loop runnable from resetState after 2000 ms; later resumes find
        // gameHandler set and skip this.
        if (gameHandler == null) {
            new LooperThread5(this).start();
            HandlerThread gameThread = new HandlerThread("gameHandlerThread");
            gameThread.start();
            gameHandler = new Handler(gameThread.getLooper());
            gameHandler.postDelayed(gameRunnable, 2000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("abc", "onStop");
    }
}
