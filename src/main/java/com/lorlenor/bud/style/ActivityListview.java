/*
 * Shows the songs of one database table as a list and turns a row's button into one of four
 * launches. These are an in-list preview on a background looper thread, a sheet-music screen, or a
 * game screen picked from GameConfig.changeSpeed. Public static fields hold the tapped song, the
 * dialogs and the counter views, so code outside this class can reach them. Coins and lives live
 * in MyiApplication and are kept, encoded by MyiApplication.crypt, in row 0 of the hh table, with
 * a plain text-file copy. A finished game comes back through onActivityResult, which reloads that
 * row's score and grade.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midisheetmusic.SheetMusicActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Song list of one table of songs_1.db (the "table" extra): lives and coins on top, one row per
 * song with preview, sheet music, waterfall practice and game buttons (launch modes 0 to 3).
 */
public class ActivityListview extends Activity implements com.jirbo.adcolony.ac {

	// The song the last tapped row button read from the database.
	public static String tableName;
	/**
	 * launchSong sends songScore as the "score" extra and songAttribute as the "bpm" extra, using
	 * whatever values were set last.
	 */
	public static int songId, songScore, songAttribute, lifeSongAttribute, lifeSongPosition;
	public static String songTitle, songArtist, songPath, songFileName, songLock, currentEgName;
	/**
	 * Formatted into R.string.unlock_prompt by promptUnlock.
	 */
	public static int unlockCost = 5;
	public static boolean lockedValue;
	// hh.gr, and the level the games compare with it.
	public static int gradeValue, highScore;
	public static boolean highScoreUpdated;

	public static Handler uiHandler;
	public static TextView lifeText, coinText;
	public static Animation lifeAnim, shakeAnim;
	public static Dialog adDialog, buyDialog;
	public static com.inmobi.ads.InMobiInterstitial interstitialAd;
	public static Object billingService;

	ListView listView;
	String nameColumn, searchColumn;
	String[] songTitles, artistNames, lockStates;
	int[] scores, extraValues, degrees, favorites, hotFlags, grades, songIds, bpms;
	int songCount, canPlayCount;
	/**
	 * Maps a song's database id to its position in the arrays above. onActivityResult uses it to
	 * find the row a finished game belongs to.
	 */
	HashMap<Integer, Integer> idIndexMap = new HashMap<Integer, Integer>();
	boolean lockedFlag;
	int mode;
	/**
	 * Layout sizes set in onCreate: rowHeight is one eighth of the screen height, columnSize one
	 * twelfth of the width, and smallSize half a row, used for icons.
	 */
	int rowHeight, columnSize, smallSize;
	Typeface typeface;
	/**
	 * Entry 0 is 0, so only indexes 1 to 5 name a drawable.
	 */
	int[] starResIds = { 0, R.drawable.falling_star1, R.drawable.falling_star2, R.drawable.falling_star3,
			R.drawable.falling_star4, R.drawable.falling_star5 };
	float slideDistance;
	int lifeIconsX, lifeIconSpacing, animOriginY;
	View goldIcon;
	int animatingPosition;
	/**
	 * The five top-bar life icons, in order. onResume copies them into MyiApplication.chordEvents
	 * so that chargeHint can redraw them.
	 */
	ArrayList<ImageView> lifeIcons = new ArrayList<ImageView>();

	// In-list preview, played by PlaybackRunnable on its own thread.
	volatile boolean isPlaying, timerRunning, loopRunning;
	/**
	 * Looper thread that runs PlaybackRunnable through handler. It is quit in onDestroy.
	 */
	HandlerThread previewThread;
	Handler handler;
	Runnable playbackRunnable;
	View spinnerView;
	int previewPosition;
	Animation previewAnimation;
	TextView statusText;
	/**
	 * Preview clock. launchSong sets startTime to System.nanoTime and resets the beat indices and
	 * lastBeat to 0, so each preview starts from the first tick.
	 */
	long startTime, lastBeat;
	int beatIndexA, beatIndexB;

	TextView timeText;
	View timerView;
	View scrollThumb;
	FrameLayout scrollContainer;
	int scrollBaseMargin;
	/**
	 * Kept in a field after launchSong builds it, 800 ms before the delayed launch runnable runs.
	 */
	Intent intent;
	ScoreAnimHandler2 scoreHandler;
	InMobiRewardListener rewardListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Every row query in this class names this table.
		tableName = getIntent().getStringExtra("table");
		// Column name for the device language, for example "FR" for a French locale. searchColumn
		// starts as the same column.
		nameColumn = localeColumn();
		searchColumn = nameColumn;
		typeface = MyiApplication.fontTypeface;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Worked sizes on a 1080 by 1920 screen: rowHeight 240, columnSize 90, smallSize 120 and
		// slideDistance 270.
		rowHeight = screenHeight / 8;
		columnSize = screenWidth / 12;
		smallSize = rowHeight / 2;
		slideDistance = screenWidth / 4;
		// Reads the coin count from the database before the coin text below shows
		// MyiApplication.blockHeight.
		loadCoins(this);

		scrollContainer = new FrameLayout(this);
		scrollContainer.setBackgroundResource(R.drawable.title_bg);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		scrollContainer.addView(column, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Top bar: five life icons, lives, refill time, coins, preview state and search.
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		column.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		lifeIconsX = 0;
		lifeIconSpacing = smallSize;
		// Top offset that centers a smallSize icon in the bar: (240 - 120) / 2 = 60 with the sizes
		// above.
		animOriginY = (rowHeight - smallSize) / 2;
		// There are always five icons whatever the life count; onResume picks full or empty
		// artwork for each one.
		for (int i = 0; i < 5; i++) {
			ImageView life = new ImageView(this);
			bar.addView(life, new LinearLayout.LayoutParams(smallSize, smallSize));
			lifeIcons.add(life);
		}
		lifeText = new TextView(this);
		lifeText.setTypeface(typeface);
		bar.addView(lifeText, new LinearLayout.LayoutParams(smallSize, smallSize));
		timeText = new TextView(this);
		timerView = timeText;
		bar.addView(timeText, new LinearLayout.LayoutParams(columnSize * 2, smallSize));
		goldIcon = new ImageView(this);
		goldIcon.setBackgroundResource(R.drawable.gold);
		bar.addView(goldIcon, new LinearLayout.LayoutParams(smallSize, smallSize));
		coinText = new TextView(this);
		coinText.setTypeface(typeface);
		coinText.setText(String.valueOf(MyiApplication.blockHeight));
		bar.addView(coinText, new LinearLayout.LayoutParams(columnSize * 2, smallSize));
		ImageView previewIcon = new ImageView(this);
		previewIcon.setBackgroundResource(R.drawable.listnote);
		previewIcon.setOnClickListener(new PreviewIconClickListener(this));
		spinnerView = previewIcon;
		bar.addView(previewIcon, new LinearLayout.LayoutParams(smallSize, smallSize));
		statusText = new TextView(this);
		statusText.setSingleLine(true);
		// Width 0 with weight 1 lets the status text take whatever width the fixed-size items
		// leave.
		bar.addView(statusText, new LinearLayout.LayoutParams(0, smallSize, 1));
		ImageView searchButton = new ImageView(this);
		searchButton.setBackgroundResource(R.drawable.findmid);
		searchButton.setOnClickListener(new SearchDialogClickListener(this));
		bar.addView(searchButton, new LinearLayout.LayoutParams(smallSize, smallSize));

		listView = new ListView(this);
		column.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// mode still holds its default 0 here, because nothing in onCreate assigns it before this
		// line.
		listView.setAdapter(new SongListAdapter(this, this, mode));
		highScore = gradeValue;
		listView.setOnTouchListener(new ScrollTouchListener(this));

		// The scroll thumb starts one row down, just below the top bar, pinned to the right edge.
		scrollBaseMargin = rowHeight;
		scrollThumb = new ImageView(this);
		scrollThumb.setBackgroundResource(R.drawable.scaloveritem);
		FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(smallSize / 2, smallSize);
		thumbParams.gravity = Gravity.RIGHT | Gravity.TOP;
		thumbParams.topMargin = scrollBaseMargin;
		scrollContainer.addView(scrollThumb, thumbParams);
		setContentView(scrollContainer);
		// the list's songs are rows of songs_1.db, so the games save their scores (the browser's files are not)
		MyiApplication.hapticOn = true;

		// Shrinks the life counter from 1.5 times its size back to normal around its center, over
		// 500 ms.
		lifeAnim = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		lifeAnim.setDuration(500);
		lifeAnim.setAnimationListener(new CountUpdateListener(this));
		// Moves a view a quarter icon to the right and back, four times within 500 ms.
		shakeAnim = new TranslateAnimation(0, smallSize / 4, 0, 0);
		shakeAnim.setInterpolator(new CycleInterpolator(4));
		shakeAnim.setDuration(500);
		// One full turn per second at constant speed, repeated until cleared.
		previewAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		previewAnimation.setInterpolator(new LinearInterpolator());
		previewAnimation.setRepeatCount(Animation.INFINITE);
		previewAnimation.setDuration(1000);

		// Work posted to handler runs on this thread's looper, off the UI thread. handler must
		// exist before launchSong posts a preview to it.
		previewThread = new HandlerThread("preview");
		previewThread.start();
		handler = new Handler(previewThread.getLooper());
		uiHandler = new LifeHandler(this);
		scoreHandler = new ScoreAnimHandler2(this);

		// Ads and billing: the stand-ins show no ad and own no purchase.
		rewardListener = new InMobiRewardListener(this);
		interstitialAd = new com.inmobi.ads.InMobiInterstitial(this, 0, rewardListener);
		billingService = com.a.a.a.a.a_2.i;
		// The setup result code is 0 when a billing service object exists and 3 when it is null.
		// That result goes straight to BillingSetupListener.
		new BillingSetupListener(this).a(new com.a.a.a.a.e(billingService != null ? 0 : 3, "billing setup"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game screens fill chordEvents with their own icons; the list puts its own back.
		MyiApplication.chordEvents.clear();
		MyiApplication.chordEvents.addAll(lifeIcons);
		// Icons below the life count get the full artwork. With 2 lives, icons 0 and 1 are full
		// and 2 to 4 are empty; 5 or more lives fill all five.
		for (int i = 0; i < 5; i++)
			lifeIcons.get(i).setBackgroundResource(i < MyiApplication.blockWidth ? R.drawable.life : R.drawable.life_null);
		lifeText.setText(String.valueOf(MyiApplication.blockWidth));
		coinText.setText(String.valueOf(MyiApplication.blockHeight));
		// Starts nothing if lives are full or a timer is already running.
		startLifeTimer();
	}

	@Override
	protected void onDestroy() {
		// Clearing these flags before the looper quits tells a running preview to stop. Clearing
		// musicOn lets the next startLifeTimer start a new timer thread.
		loopRunning = false;
		timerRunning = false;
		MyiApplication.musicOn = false;
		// quit discards pending messages, so a posted playbackRunnable never runs after this.
		previewThread.quit();
		super.onDestroy();
	}

	// A game returns with result 1 and the song's id and grade: reload its row and the coins.
	// A purchase returns the store's purchase data: its item is consumed by its token.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The purchase check runs first and ignores requestCode.
		if (resultCode == RESULT_OK && data != null && data.getStringExtra("INAPP_PURCHASE_DATA") != null) {
			try {
				// A malformed purchase string only logs its JSONException, and no purchase is
				// handled.
				JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
				String token = purchase.optString("purchaseToken");
				// Posting to the list view runs the purchase runnable on the UI thread after this
				// callback has returned. A product id that matches neither value is ignored.
				if (purchase.optString("productId").equals("bud_energylife"))
					listView.post(new PurchaseCheckTask(this, token));
				else if (purchase.optString("productId").equals("bud_goldcoin"))
					listView.post(new RestorePurchaseRunnable(this, token));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		// Only request code 0 with result code 1 and a data intent comes from a game.
		if (requestCode != 0 || resultCode != 1 || data == null)
			return;
		// An id missing from idIndexMap, including the default -1, gives null. No row is reloaded
		// then, but the coins are still reloaded and scoreHandler is still messaged.
		Integer pos = idIndexMap.get(data.getIntExtra("id", -1));
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		if (pos != null) {
			Cursor cursor = db.rawQuery("select score, gread from '" + tableName + "' where _id=?",
					new String[] { String.valueOf(songIds[pos]) });
			// If the row is gone, the cached score and grade stay as they were.
			if (cursor.moveToFirst()) {
				scores[pos] = cursor.getInt(0);
				grades[pos] = cursor.getInt(1);
			}
			cursor.close();
			// animatingPosition is also the row whose id launchSong sends to a game.
			animatingPosition = pos;
		}
		db.close();
		// Reloads blockHeight from the database before scoreHandler gets message 0.
		loadCoins(this);
		scoreHandler.sendEmptyMessage(0);
	}

	String localeColumn() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// Chinese picks the column by country: zh_CN gives "CN", and any other country, such as
		// zh_TW or zh_HK, gives "TW".
		if (language.equals("zh"))
			return locale.getCountry().equals("CN") ? "CN" : "TW";
		String[] columns = { "EN", "ES", "RU", "PT", "DE", "KO", "JA", "FR", "IT", "AR" };
		// Locale languages are lower-case, so the match ignores case: "de" yields "DE". A language
		// outside the list, such as "nl", falls back to "EN".
		for (String c : columns)
			if (c.equalsIgnoreCase(language))
				return c;
		return "EN";
	}

	// The lives refill one every 480 s (GameTimer) while fewer than five are left.
	void startLifeTimer() {
		// musicOn also serves as a guard, so a second timer thread never starts while one runs.
		if (MyiApplication.blockWidth < 5 && !MyiApplication.musicOn) {
			MyiApplication.musicOn = true;
			// Writes made before Thread.start are visible to the new thread, which is why these
			// values are set first.
			MyiApplication.startTime = System.nanoTime();
			MyiApplication.ticksPerBeat = 480;
			MyiApplication.tickRunnable = new GameTimer();
			new Thread(MyiApplication.tickRunnable).start();
		}
	}

	/**
	 * Mode 0 previews the song in the list, 1 opens its sheet music, 2 and 3 start a screen
	 * (chosen by the main menu's mode) with the parsed song. dx/dy lead from the spent coin or life
	 * icon to the tapped button.
	 */
	void launchSong(ActivityListview listview, int mode, String path, int dx, int dy) {
		// The asset is copied to the cache directory under its base name, replacing any earlier
		// copy; "songs/a.mid" becomes cache/a.mid.
		File file = new File(getCacheDir(), new File(path).getName());
		try {
			InputStream in = getAssets().open(path);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sheet music costs coins, not a life. The coin count is saved as it stands, because this
		// method never changes it, and the gold icon flies to the button.
		if (mode == 1) {
			saveCoins(this);
			flyIcon(goldIcon, dx, dy);
			// The 800 ms delay equals the fly animation's duration, so the new screen opens as the
			// icon lands.
			listView.postDelayed(new ShowSongRunnable(this,
					new com.midisheetmusic.t(Uri.fromFile(file), file.getPath()), songTitle), 800);
			return;
		}
		// reqGame 2 parses the song into GameConfig and starts nothing.
		Activity_browser.parseAndOpen(this, 2, file, songTitle);
		if (mode == 0) {
			// The preview plays from the parsed maps: A gets the background notes and B the
			// melody. finalIndex takes GameConfig.lastTick.
			GameConfig.noteEventsA = GameConfig.backMelodyNotes;
			GameConfig.noteEventsB = GameConfig.melodyNotes;
			GameConfig.finalIndex = GameConfig.lastTick;
			beatIndexA = 0;
			beatIndexB = 0;
			lastBeat = 0;
			startTime = System.nanoTime();
			// These flags are set before posting, so the runnable sees playback enabled on its
			// first run. They are volatile because it runs on the preview thread.
			isPlaying = true;
			loopRunning = true;
			timerRunning = true;
			playbackRunnable = new PlaybackRunnable(this);
			handler.post(playbackRunnable);
			return;
		}
		Class<?> screen;
		// Trace: mode 2 with changeSpeed 1 opens Waterfallhh. Mode 3 with changeSpeed 2 and
		// acceleratorFits false opens Acclerator_FulledSYNCActivity. In mode 3, any changeSpeed
		// other than 0 or 1 takes the last branch.
		if (mode == 2) {
			screen = GameConfig.changeSpeed == 0 ? WaterfallActivitystep.class
					: GameConfig.changeSpeed == 1 ? Waterfallhh.class : SYNCActivity.class;
		} else if (GameConfig.changeSpeed == 0) {
			screen = ScaleActivity.class;
		} else if (GameConfig.changeSpeed == 1) {
			screen = TwoRowSYNCActivity.class;
		} else {
			screen = GameConfig.acceleratorFits ? AccleratorSYNCActivity.class : Acclerator_FulledSYNCActivity.class;
		}
		MyiApplication.gameOver = false;
		intent = new Intent(this, screen);
		Bundle b = new Bundle();
		// The note maps travel as serialized HashMaps, so the game receives the parsed song and
		// not a path to parse.
		b.putSerializable("serial_melody", GameConfig.melodyNotes);
		b.putSerializable("serial_back_melody", GameConfig.backMelodyNotes);
		b.putSerializable("name", songTitle);
		b.putSerializable("table", tableName);
		intent.putExtras(b);
		// The id sent belongs to the row at animatingPosition, so that field must point at the
		// tapped row before this call.
		intent.putExtra("_id", songIds[animatingPosition]);
		intent.putExtra("score", songScore);
		intent.putExtra("bpm", songAttribute);
		intent.putExtra("switch_last", GameConfig.longerTrack);
		intent.putExtra("egname", songFileName);
		intent.putExtra("lock", false);
		// Mode 2 pays in coins, like sheet music. Mode 3 spends a life and restarts the refill
		// timer.
		if (mode == 2) {
			saveCoins(this);
			flyIcon(goldIcon, dx, dy);
		} else {
			// Flies the icon at the current life count, clamped to the last of the five: with 3
			// lives icon 3 flies, with 7 lives icon 4.
			flyIcon(lifeIcons.get(Math.min(MyiApplication.blockWidth, 4)), dx, dy);
			lifeText.startAnimation(lifeAnim);
			startLifeTimer();
		}
		// The two waterfall screens open through OpenActivityRunnable and every other screen
		// through StartActivityForResultRunnable, both after the 800 ms flight.
		if (screen == WaterfallActivitystep.class || screen == Waterfallhh.class)
			listView.postDelayed(new OpenActivityRunnable(this), 800);
		else
			listView.postDelayed(new StartActivityForResultRunnable(this), 800);
	}

	/**
	 * Slides the icon by dx and dy over 800 ms, then redraws the coin counter from blockHeight.
	 * The icon's layout position never changes, so it snaps back when the animation ends.
	 */
	void flyIcon(View icon, int dx, int dy) {
		TranslateAnimation fly = new TranslateAnimation(0, dx, 0, dy);
		fly.setDuration(800);
		icon.startAnimation(fly);
		coinText.setText(String.valueOf(MyiApplication.blockHeight));
	}

	// The same steps as Activity_browser.openSong.
	public void showSong(com.midisheetmusic.t song, String title) {
		// The song is refused with an error message when its bytes are null or six bytes or fewer,
		// or when z.a returns false.
		byte[] data = song.a(this);
		if (data == null || data.length <= 6 || !com.midisheetmusic.z.a(data)) {
			com.midisheetmusic.g.a("Error: Unable to open song: " + song.toString(), this);
			return;
		}
		// gameOver is set before the sheet screen starts.
		MyiApplication.gameOver = true;
		Intent sheet = new Intent(Intent.ACTION_VIEW, song.b(), this, SheetMusicActivity.class);
		sheet.putExtra("MidiTitleID", song.toString());
		sheet.putExtra("path", title);
		startActivity(sheet);
	}

	/**
	 * Builds a one-button dialog whose confirm listener gets the row position, the dialog itself
	 * and egname.
	 */
	void promptUnlock(int position, String egname) {
		Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getString(R.string.unlock_prompt, unlockCost));
		content.addView(text);
		Button confirm = new Button(this);
		confirm.setText(R.string.unlock);
		confirm.setOnClickListener(new UnlockSongClickListener(this, position, dialog, egname));
		content.addView(confirm);
		dialog.setContentView(content);
		dialog.show();
	}

	void refreshAdState() {
		coinText.setText(String.valueOf(MyiApplication.blockHeight));
	}

	/**
	 * Looks up the pitch in MyiApplication.sessionMap and calls applyScale with the volume. A
	 * missing entry, or one that is not a ProgressListener, throws. The exception is only logged,
	 * so nothing plays.
	 */
	static void playNote(ActivityListview listview, int pitch, float volume) {
		try {
			((ProgressListener) MyiApplication.sessionMap.get(pitch)).applyScale(volume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void applyOverlay(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	// Effect sound of the coin and life counters: 3 coin, 7 shortage; 0 plays nothing.
	static void showCoinEffect(int effect) {
		// Negative values also play nothing.
		if (effect > 0)
			playNote(null, effect, 1f);
	}

	/**
	 * Reads column gg of row 0 of hh, decodes it with crypt mode 3 and parses it into blockHeight.
	 * For example, a stored "98" decodes to "12", which gives 12 coins.
	 */
	static void loadCoins(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		Cursor cursor = db.rawQuery("select * from hh where _id=?", new String[] { "0" });
		cursor.moveToFirst();
		MyiApplication.blockHeight = Integer.valueOf(MyiApplication.crypt(cursor.getString(cursor.getColumnIndex("gg")), 3));
		cursor.close();
		db.close();
	}

	/**
	 * Writes blockHeight with the same crypt mode 3 that loadCoins decodes with, so 12 is stored
	 * as "98". It then mirrors the plain number into slot 4's text file.
	 */
	static void saveCoins(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		db.execSQL("update hh set gg=? where _id=0",
				new Object[] { MyiApplication.crypt(String.valueOf(MyiApplication.blockHeight), 3) });
		db.close();
		MyiApplication.saveTextFile(String.valueOf(MyiApplication.blockHeight), 4);
	}

	/**
	 * Lives use crypt mode 1 in column ll, so 5 lives are stored as "3". The plain value goes to
	 * slot 3's file.
	 */
	static void saveLives(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/songs_1.db", null);
		db.execSQL("update hh set ll=? where _id=0",
				new Object[] { MyiApplication.crypt(String.valueOf(MyiApplication.blockWidth), 1) });
		db.close();
		MyiApplication.saveTextFile(String.valueOf(MyiApplication.blockWidth), 3);
	}

	/**
	 * Updates the count, the database and the coin counter in one call, so callers need not call
	 * saveCoins themselves.
	 */
	static void addCoins(int coins, ActivityListview listview) {
		MyiApplication.blockHeight += coins;
		saveCoins(listview);
		listview.refreshAdState();
	}

	// Too few coins: offers coins for watching an ad.
	static void showCoinShortage(Context context) {
		// Each call makes a new dialog and replaces the static adDialog reference.
		adDialog = new Dialog(context, R.style.CustomDialogStyle);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(R.string.no_coins);
		content.addView(text);
		Button watch = new Button(context);
		watch.setText(R.string.watch_ad);
		watch.setOnClickListener(new AdClickListener(context));
		content.addView(watch);
		adDialog.setContentView(content);
		adDialog.show();
	}

	// No lives left (the list and every game screen): offers lives for coins.
	static void onLivesExhausted(Context context) {
		// chargeHint dismisses buyDialog, so this method must have run before chargeHint is
		// called.
		buyDialog = new Dialog(context, R.style.CustomDialogStyle);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(R.string.no_lives);
		content.addView(text);
		Button buy = new Button(context);
		buy.setText(R.string.buy_lives);
		buy.setOnClickListener(new DismissDialogClickListener(context));
		content.addView(buy);
		buyDialog.setContentView(content);
		buyDialog.show();
	}

	// Buys lives with two coins each.
	static void chargeHint(int lives, Context context) {
		// Example: buying 2 lives costs 4 coins, so 10 coins and 1 life become 6 coins and 3
		// lives, both saved at once.
		MyiApplication.blockHeight -= lives * 2;
		MyiApplication.blockWidth += lives;
		saveCoins(context);
		saveLives(context);
		buyDialog.dismiss();
		// coinText is static and stays null only until a list screen has been created. The icons
		// redrawn are those in chordEvents, which means those of the screen that filled it last.
		if (coinText != null) {
			coinText.setText(String.valueOf(MyiApplication.blockHeight));
			lifeText.setText(String.valueOf(MyiApplication.blockWidth));
			// Redraws at most five icons as full. The empty ones are left as they were, since
			// lives only go up here.
			for (int i = 0; i < Math.min(MyiApplication.blockWidth, 5); i++)
				MyiApplication.chordEvents.get(i).setBackgroundResource(R.drawable.life);
		}
	}
}
