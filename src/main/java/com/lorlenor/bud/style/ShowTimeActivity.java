/*
 * Builds the game's start screen and, during the same pass, fills static fields on MyiApplication
 * and its application object with drawables, image lists and lookup maps. onCreate runs in a fixed
 * order: window flags and a media scan, one integer read from a local SQLite file, saved
 * preferences, sizes derived from the screen, the menu buttons, the lookup tables, scaled note
 * images, and then plain drawables. The helpers roundCorners, rotateAndScale, scaleBitmap, gcd and
 * loadDrawable do the image and arithmetic work for that setup. onKeyDown turns the Back key into
 * a toggle for an exit overlay, whose views are tracked in exitViews so a second press can remove
 * them.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Main menu activity. Its instance fields hold pixel sizes computed once in onCreate. Its public
 * static fields hold lookup tables and flags at class level, so every instance of the activity
 * writes to the same static slots.
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class ShowTimeActivity extends Activity {
	
	/**
	 * Root container created in onCreate. Every menu button is added to it, and so is each exit
	 * overlay view, which onKeyDown later removes again.
	 */
	FrameLayout rootLayout;
	
	/**
	 * Pixel sizes assigned in onCreate as fractions of screenHeight, apart from blockWidth, which
	 * comes from the width. All of them are zero until onCreate runs. For example, at a 720-pixel
	 * height buttonHeight and buttonWidth are 240 and buttonTopMargin is 270.
	 */
	int buttonHeight;
	int buttonWidth;
	int buttonTopMargin;
	int keyHeightMedium;
	int keyWidthMedium;
	int keyWidthSmall;
	int keyHeightSmall;
	int keyHeightLarge;
	int dropHeight;
	int exitButtonHeight;
	int dropHeightSmall;
	int dropHeightMedium;
	int exitButtonWidth;
	int blockWidth;
	int blockHeight;
	
	private HashMap bitmapCache = new HashMap();
	/**
	 * Images for the speed toggle. onCreate decodes and scales them into speedDrawables under the
	 * keys 0, 1 and 2. GameConfig.changeSpeed picks among them, so its value has to stay in that
	 * range for the toggle to get a background.
	 */
	int[] drawableIds = {R.drawable.changespeed_normal, R.drawable.changespeed_slowly, R.drawable.changespeed_accelrate };
	
	/**
	 * Supplies the number that is encoded into the "u" preference the first time onCreate finds
	 * that key unset.
	 */
	Random random = new Random();

	/**
	 * Holds the views added for the exit overlay, so the next Back press removes exactly those
	 * views from rootLayout and then empties the list.
	 */
	ArrayList exitViews = new ArrayList();
	
	MyiApplication app;
	
	/**
	 * Multiplier that onCreate applies when it derives drawableCount from the screen height.
	 */
	public static int scaleFactor = 2;
	
	/**
	 * Rebuilt as new maps on every onCreate and then handed to the application: stepSequences goes
	 * to setScoreMap, blockSequences to setPressMap and cacheMap to setBoardMap. Their keys are
	 * Integer indexes counting from 0.
	 */
	public static HashMap stepSequences;
	public static HashMap blockSequences;
	public static HashMap cacheMap;
	
	/**
	 * Stored in stepSequences under the keys 0 to 14, in the order they are declared. Each array
	 * holds two or three string codes.
	 */
	public static String[] keyOrderZero = {"1","3","5"};
	public static String[] keyOrderOne = {"21","26"};
	public static String[] keyOrderTwo = {"22","27"};
	public static String[] keyOrderThree = {"23","31"};
	public static String[] keyOrderFour = {"24","32"};	
	public static String[] keyOrderFive = {"25","33"};
	public static String[] keyOrderSix = {"5","23"};
	public static String[] keyOrderSeven = {"24","26"};	
	public static String[] keyOrderEight = {"7","22","25"};
	public static String[] keyOrderNine = {"7","22","25"};
	public static String[] keyOrderTen = {"6","22","24"};
	public static String[] keyOrderEleven = {"6","4","23"};
	public static String[] keyOrderTwelve = {"21","4"};	
	public static String[] keyOrderThirteen = {"21","5"};
	public static String[] keyOrderFourteen = {"23","25","27"};
	
	/**
	 * Stored in blockSequences under the keys 0 to 8. Each array starts with the marker "f" and is
	 * followed by four string codes.
	 */
	public static String[] blockPatternZero = {"f","275", "205", "207", "205"};
	public static String[] blockPatternOne = {"f","202", "203", "202", "201"};
	public static String[] blockPatternTwo = {"f","271", "203", "201", "275"};
	public static String[] blockPatternThree = {"f","272", "0", "276", "202"};
	public static String[] blockPatternFour = {"f","272", "0", "276", "202"};
	public static String[] blockPatternFive = {"f","274", "206", "204", "201"};
	public static String[] blockPatternSix = {"f","265","272","275","277"};
	public static String[] blockPatternSeven = {"f","271", "205", "221", "223"};
	public static String[] blockPatternEight = {"f","275", "277", "267", "275"};
	
	/**
	 * One-element arrays, stored in cacheMap under the keys 0 to 7, in the order 401 through 408.
	 */
	public static String[] scoreCode401 = {"401"};
	public static String[] scoreCode402 = {"402"};
	public static String[] scoreCode403 = {"403"};
	public static String[] scoreCode404 = {"404"};
	public static String[] scoreCode405 = {"405"};
	public static String[] scoreCode406 = {"406"};
	public static String[] scoreCode407 = {"407"};
	public static String[] scoreCode408 = {"408"};
	
	/**
	 * Read from the "operationed" preference in onCreate, with 0 as the default when the key is
	 * unset.
	 */
	public static int operationCount;
	/**
	 * Set in onCreate from the screen height times scaleFactor. At a 720-pixel height this is
	 * (int)(0.0666666701 * 720 * 2), which truncates 96.000005 to 96.
	 */
	public static int drawableCount; 
	
	public static boolean exitRequested = false;
	public static boolean gameOver = false;
	public static boolean levelFinished = false;
	public static boolean musicOn = true;
	public static boolean soundMuted = false;
	public static boolean bonusActive = false;
	public static boolean tutorialShown = false;
	public static boolean wasRestored = false;
	
    public static String exitAnswer = "";
    public static String statusText = "";
    
	/**
	 * Holds the same STREAM_MUSIC constant that onCreate passes to setVolumeControlStream, which
	 * makes the hardware volume keys adjust music volume while this activity is in front.
	 */
	public static int defaultVolumeStream = AudioManager.STREAM_MUSIC;
	
	public static String shareMessage = "\ufffd?\u6b3e\u597d\u73a9\u7684\u97f3\u4e50\u6e38\u620f\u300a\u821e\u6307\u94a2\u7434\ufffd?\ufffd\u5206\u4eab\u7ed9\u4f60\uff0c\u4e0b\u8f7d\u5730\u5740\uff1a" +
			"http://zhushou.360.cn/detail/index/soft_id/664360";
	
	public static HashMap sharedCache = new HashMap();
	
	String groupInviteText = "\u5c3d\u60c5\u4eab\u53d7\u97f3\u4e50\u7684\u4e50\ufffd?;\u6e38\u620f\u4ea4\u6d41QQ\ufffd?123456789\u70b9\u51fb\u53ef\u52a0\u5165QQ\ufffd?,\u5c0f\u4f19\u4f34\u4eec\u5728\u7b49\u4f60\u54e6\ufffd?";
	String groupKey = "YOUR_GROUP_KEY";

	/**
	 * Returns a new ARGB_8888 bitmap with the same size as the input and its corners cut to a
	 * 12-pixel radius. The input bitmap is only read, which is why onCreate can recycle it right
	 * after each call.
	 */
	public static Bitmap roundCorners(Bitmap bitmap)
	   {
	  // Initialize a new Bitmap to transparent colours (0,0,0,0)
	  Bitmap rounder = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

	  // Initialize a new Canvas to work on the Bitmap above
	  Canvas canvas = new Canvas(rounder);

	  // Initialize a new Paint to paint with
	  Paint paint = new Paint();

	  // Initialize a new Rect representing the bounds of the rounded
	  // rectangle we want to create
	  Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

	  // Initialize a new RectF containing the same bounds as Rect
	  RectF rectF = new RectF(rect);

	  // Set the paint to have antialiasing (using bitmaps without antialiasing creates jagged edges)
	  paint.setAntiAlias(true);

	  // Erase the bitmap to have clear transparent pixels
	  canvas.drawARGB(0, 0, 0, 0);

	  // Set a color to use for drawing the rounded rect
	  paint.setColor(0xff424242);

	  // Draw the rect to the canvas
	  
	  float radius = 12.0f;

	  // The radius is in raw pixels and is not scaled by screen density, so on a screen with more
	  // pixels the same 12 pixels covers a smaller share of the image.
	  canvas.drawRoundRect(rectF, radius, radius, paint);

	  // Set the PorterDuffXfermode on the paint. Using SRC_IN as the flag for PorterDuffXfermode
	  // will just use the output of the Canvas rounded rectangle. This will preserve the shape of the
	  // rounded rectangle in the final Bitmap, allowing replication of rounded corners on a Bitmap.
	  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	  // Draw the source Bitmap to the Canvas using the set Paint
	  canvas.drawBitmap(bitmap, rect, rect, paint);

	  // Return the newly modified rounder - rounded corner Bitmap
	  return rounder;
	   }
	
	// Returns a Bitmap representing the thumbnail of the specified Bitmap.
	   // The size of the thumbnail is specified by the width and height
	   // parameters.

	public static Bitmap scaleBitmap(Bitmap image, double newWidth, double newHeight) {
		 // Get the source image's dimensions
		 float srcWidth = image.getWidth();
		 float srcHeight = image.getHeight();
		 // Specify the amount that the image is to be scaled
		 Matrix matrix = new Matrix();
		 // The x and y factors are set independently, so the aspect ratio is not kept. For
		 // example, a 200x100 source asked for 100x100 gets the factors 0.5 and 1.0. The final
		 // true passed to createBitmap turns on filtering while resampling.
		 matrix.postScale((float) newWidth / srcWidth, (float) newHeight / srcHeight); // Create a
		 // new bitmap that contains the thumbnail
		 Bitmap dstBitmap = Bitmap.createBitmap(image, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
		 return dstBitmap;
	}

	
	/**
	 * Euclid's algorithm, written as recursion. Each call replaces the pair (x, y) with (y, x % y)
	 * until the remainder is zero, then returns y. numY must be nonzero, because x % 0 throws
	 * ArithmeticException. For example, at a 720-pixel height onCreate calls gcd(936, 624): 936 %
	 * 624 = 312, then 624 % 312 = 0, so the result is 312.
	 */
	public int gcd(int numX,int numY){
		// Equal arguments end the recursion at once. On a 1080-pixel height scoreCombo is also
		// 936, so gcd(936, 936) returns 936 without dividing.
		if(numX==numY)
			return numY;
		else{
			int remainder = numX%numY;
			if(remainder==0)
				return numY;
			else{
				numX = numY;
				numY = remainder;
				return gcd(numX,numY);
			}
		}
		
	}
	
	/**
	 * Rotates the bitmap about its center and then scales it; postScale applies after the
	 * rotation. With degree 0, which every call in this class uses, this is a plain resize. For
	 * example, a 300x60 source with w=182 and h=47 is scaled by about 0.607 and 0.783. With any
	 * other angle the output grows to hold the rotated corners, so it would no longer be exactly w
	 * by h.
	 */
	public Bitmap rotateAndScale(Bitmap bmp,double w,double h,float degree){
		Matrix matrix = new Matrix();
		matrix.setRotate(degree,(float)bmp.getWidth() / 2,(float)bmp.getHeight() / 2);
		float srcWidth = bmp.getWidth();
		float srcHeight =  bmp.getHeight();
		float xScale = (float) w / srcWidth;
		float yScale = (float) h / srcHeight;
		matrix.postScale(xScale, yScale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp,0, 0, (int)srcWidth,(int)srcHeight, matrix, true);
		  return resizedBitmap;
		}
	
	
    /**
     * From API 21 it uses the getDrawable overload that applies this activity's theme; earlier
     * versions only have the one-argument form. Every unscaled drawable that onCreate loads goes
     * through this method.
     */
    @SuppressLint("NewApi")
	public Drawable loadDrawable(int resId){
    	if(Build.VERSION.SDK_INT>=21)
    		return getResources().getDrawable(resId, this.getTheme());
    	else
    		return getResources().getDrawable(resId);
    	
    }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
					
					
	public boolean isLicensed(){
		return true;
		
	}
	
	/**
	 * Does all setup in one pass on the main thread, and the order of the steps matters. The sizes
	 * must exist before the buttons and scaled images use them. The lookup maps must be filled
	 * before they are handed to the application. The root layout must be set as content before the
	 * later buttons are added to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		app = (MyiApplication) this.getApplication();
		// When isPaused() returns false, this branch starts the app's launch activity with
		// CLEAR_TOP, adds this activity to a fresh list from initActivities, finishes it and kills
		// its own process. Because killProcess ends the process, the rest of onCreate only has
		// effect when isPaused() returns true.
		if(app.isPaused()==false){
			Intent i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			MyiApplication tempApp = (MyiApplication) this.getApplication();
			tempApp.initActivities();
			tempApp.getActivities().add(this);
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// This must run before setContentView further down, because the platform throws an
		// exception if a window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 
        // Together with the next call, this hides the status bar and keeps the screen from dimming
        // while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Both branches ask for the external storage root to be rescanned. Apps can no longer send
		// ACTION_MEDIA_MOUNTED from API 19, so newer versions call MediaScannerConnection.scanFile
		// on the root path instead.
		if(Build.VERSION.SDK_INT<19){	
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);    
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);    
			filter.addDataScheme("file");   
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));   
			   sendBroadcast(intent); 
			   
		}else{
			
			MediaScannerConnection.scanFile(this, new String[] {Environment.
     	    		getExternalStorageDirectory().getAbsolutePath()}, null,	null);
		}
		
		// Opens songs_1.db in the app's private files directory, creating the file if it is
		// absent. The query then expects a table hh that has a row with _id 0.
		SQLiteDatabase db01 = SQLiteDatabase.openOrCreateDatabase(this.getApplicationContext().
	    	    	     		getFilesDir().getAbsolutePath()+"/songs_1.db", 
	    	    	    		null);
		Cursor cs01 = db01.rawQuery("select * from hh where _id=?", 
	    	    	    	    		new String[]{"0"});
		// If no row matches, moveToFirst returns false and the getString call below throws, so the
		// database must be filled before this activity starts.
		cs01.moveToFirst();
		
		// Reads column ll, passes it through MyiApplication.crypt with the argument 1 and parses
		// the result as an integer. Text that is not numeric makes Integer.valueOf throw
		// NumberFormatException. This static blockWidth is separate from this activity's own
		// blockWidth field, which is set from the screen width further down.
		MyiApplication.blockWidth=Integer.valueOf(MyiApplication.crypt(cs01.getString(cs01.getColumnIndex("ll")), 1));
		// The cursor is closed before its database, and both are closed right after the single
		// read.
		cs01.close();
		db01.close();
		
		operationCount = MyiApplication.prefs.getInt("operationed", 0);
		// The default of 1 is used when the preference is unset. The value later picks the speed
		// toggle's image from speedDrawables.
		GameConfig.changeSpeed = MyiApplication.prefs.getInt("change_speed_int", 1);

		
				
		// The literal string "null" is the default that marks a missing key. When it is seen, an
		// encoded random non-negative int is stored, and commit writes it synchronously before
		// setup continues. A stored value equal to "null" would also be replaced.
		if(MyiApplication.prefs.getString("u", "null").equals("null")){
			String encryptedId = GameConfig.encode(String.valueOf(random.nextInt(Integer.MAX_VALUE)));
			MyiApplication.prefsEditor.putString("u", encryptedId);
			MyiApplication.prefsEditor.commit();
		}
		
        DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
        Display display = windowManager.getDefaultDisplay();
		// The metrics are in physical pixels of the default display, so every size below is in
		// pixels, not dp.
		display.getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        
        drawableCount = (int) ((0.06666667014360428*screenHeight)*scaleFactor);
        // The expression is evaluated left to right in integer arithmetic. At a 720-pixel height
        // screenHeight*48/720*2 is 48*2 = 96, so scoreCombo becomes 624. At 1080 pixels it becomes
        // 1080 - 144 = 936.
        MyiApplication.scoreCombo = screenHeight-screenHeight*48/720*2;
        //把比是约分成互质形式
        MyiApplication.maxCombo = 936;
        // Dividing both numbers by their gcd keeps the ratio but puts it in lowest terms. At 720
        // pixels 936:624 becomes 3:2, and at 1080 pixels 936:936 becomes 1:1. Both fields are
        // overwritten on every onCreate.
        int mcd = gcd(MyiApplication.maxCombo,MyiApplication.scoreCombo);
        MyiApplication.maxCombo = MyiApplication.maxCombo/mcd;
        MyiApplication.scoreCombo = MyiApplication.scoreCombo/mcd;
        
        // The casts truncate, so a factor stored a little above the exact value still gives whole
        // numbers. At 720 pixels, 0.33333334 * 720 gives 240.000007, which truncates to 240.
        buttonHeight = (int) (0.3333333432674408*screenHeight);
        buttonWidth = buttonHeight;
        // blockWidth is the only size taken from the width: at 1280 pixels it is 182. At a
        // 720-pixel height blockHeight is 720*47/720 = 47 and speedLevel is 180.
        blockWidth = screenWidth / 7;
        blockHeight = screenHeight*47/720;
        MyiApplication.speedLevel = screenHeight/4;  
        buttonTopMargin = (int) (0.375*screenHeight);
        
        // A factor stored a little below the exact value loses a pixel when truncated. At 720
        // pixels keyWidthMedium is 209 and keyHeightMedium is 169, while keyWidthSmall is 128 and
        // keyHeightLarge is 200.
        keyWidthMedium = (int) (0.2916666567325592*screenHeight);
        keyHeightMedium = (int) (0.2361111044883728*screenHeight);
        keyWidthSmall = (int) (0.17777778208255768*screenHeight);
        keyHeightSmall = (int) (0.1805555522441864*screenHeight);
        // This replaces the height computed on the line above, so the small key is a square with
        // sides of keyWidthSmall, which is 128 at 720 pixels.
        keyHeightSmall = keyWidthSmall;
        keyHeightLarge = (int) (0.2777777910232544*screenHeight);
        dropHeight = (int) (0.1944444477558136*screenHeight);
        exitButtonWidth = (int) (0.1944444477558136*screenHeight);
        exitButtonHeight = (int) (0.0972222238779068*screenHeight);
        dropHeightMedium = (int) (0.1944444477558136*screenHeight);
        dropHeightSmall = (int) (0.0972222238779068*screenHeight);
        
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lpm = new FrameLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lpm);
        // FrameLayout stacks its children in the order they are added, so this background sits
        // under every button and under the exit overlay.
        rootLayout.setBackgroundResource(R.drawable.congratulation);
        ImageButton smallKeyButton = new ImageButton(this);
        smallKeyButton.setBackgroundResource(R.drawable.main_button_five);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        		               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity=Gravity.TOP|Gravity.LEFT;    
        // Puts the small key in the bottom-right corner. At 1280x720 its margins are 1280-128 =
        // 1152 and 720-128 = 592.
        lp.leftMargin=screenWidth-keyWidthSmall;
        lp.topMargin=screenHeight-keyHeightSmall;
        smallKeyButton.setOnClickListener(new MenuButtonListener(this));
        rootLayout.addView(smallKeyButton, lp);
         
        		
        		
        for(int i=0;i<3;i++){     		
 
        	// Each speed image is decoded at full size, scaled to keyWidthMedium by
        	// keyHeightMedium, and its source is recycled right away. Only the scaled copy is
        	// kept, in speedDrawables under Integer keys 0 to 2.
        	Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds[i]));
        	Bitmap downSized = rotateAndScale(image,(double) keyWidthMedium,(double) keyHeightMedium,0);
        	image.recycle();
        	BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
        	speedDrawables.put(i, d);
        }
        
      
  		PianoImageView speedButton = new PianoImageView(this);
  		// HashMap.get returns null for a key outside 0 to 2, and passing null to
  		// setBackgroundDrawable leaves the toggle with no background.
  		speedButton.setBackgroundDrawable((Drawable) speedDrawables.get(GameConfig.changeSpeed));	
       	FrameLayout.LayoutParams lpl = new FrameLayout.LayoutParams(
       			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       	lpl.gravity=Gravity.TOP|Gravity.LEFT; 
       	lpl.leftMargin=0;
       	// Anchors the toggle to the bottom-left corner. At 720 pixels its top is 720-169 = 551.
       	lpl.topMargin=screenHeight-keyHeightMedium;
       	// The listener receives the toggle button itself along with the activity.
       	speedButton.setOnClickListener(new SpeedToggleClickListener(this, speedButton));

       	rootLayout.addView(speedButton, lpl);
        
		// The maps are new objects on every onCreate, so the static fields stop pointing at any
		// earlier maps before these are handed to the application below.
		cacheMap = new HashMap();
		blockSequences =new HashMap();
		stepSequences =new HashMap();
		cacheMap.put(0, scoreCode401);
		cacheMap.put(1, scoreCode402);
		cacheMap.put(2, scoreCode403);
		cacheMap.put(3, scoreCode404);
		cacheMap.put(4, scoreCode405);
		cacheMap.put(5, scoreCode406);
		cacheMap.put(6, scoreCode407);
		cacheMap.put(7, scoreCode408);
		
		blockSequences.put(0, blockPatternZero);
		blockSequences.put(1, blockPatternOne);
		blockSequences.put(2, blockPatternTwo);
		blockSequences.put(3, blockPatternThree);
		blockSequences.put(4, blockPatternFour);
		blockSequences.put(5, blockPatternFive);
		blockSequences.put(6, blockPatternSix);
		blockSequences.put(7, blockPatternSeven);
		blockSequences.put(8, blockPatternEight);
		
		stepSequences.put(0, keyOrderZero);
		stepSequences.put(1, keyOrderOne);
		stepSequences.put(2, keyOrderTwo);
		stepSequences.put(3, keyOrderThree);
		stepSequences.put(4, keyOrderFour);
		stepSequences.put(5, keyOrderFive);		
		stepSequences.put(6, keyOrderSix);
		stepSequences.put(7, keyOrderSeven);
		stepSequences.put(8, keyOrderEight);
		stepSequences.put(9, keyOrderNine);
		stepSequences.put(10, keyOrderTen);
		stepSequences.put(11, keyOrderEleven);
		stepSequences.put(12, keyOrderTwelve);
		stepSequences.put(13, keyOrderThirteen);
		stepSequences.put(14, keyOrderFourteen);
	    

		
		// getApplication returns the same application object that was fetched at the start of
		// onCreate.
		app=(MyiApplication) this.getApplication();
		app.setScoreMap(stepSequences);
		app.setPressMap(blockSequences);
		app.setBoardMap(cacheMap);
		// The list is created only when it is missing. This activity is then added, so every pass
		// through onCreate adds one more entry.
		if(app.getActivities()==null)
			app.initActivities();
		app.getActivities().add(this);
		
			// Buttons added to rootLayout after this call still appear, because rootLayout itself
			// is the content view.
			setContentView(rootLayout);
			ImageButton listviewButton = new ImageButton(this);
			listviewButton.setBackgroundResource(R.drawable.main_button_piano);
			FrameLayout.LayoutParams lParamsPiano = new FrameLayout.LayoutParams(
					buttonWidth, buttonHeight);
			lParamsPiano.gravity=Gravity.TOP|Gravity.LEFT;
			// Centers the piano button horizontally. At 1280 pixels wide with a 240-pixel button
			// its left margin is 640-120 = 520.
			lParamsPiano.leftMargin=screenWidth/2-buttonWidth/2;
			lParamsPiano.topMargin=buttonTopMargin;
			rootLayout.addView(listviewButton, lParamsPiano);
			listviewButton.setOnClickListener(new ListviewLaunchClickListener(this));
			  
			ImageButton browserButton = new ImageButton(this);
			browserButton.setBackgroundResource(R.drawable.findmid);
			FrameLayout.LayoutParams lParamsHelper = new FrameLayout.LayoutParams(
					buttonWidth, buttonHeight);
			lParamsHelper.gravity=Gravity.TOP|Gravity.LEFT;
			// screenWidth/6 is divided first, in integer arithmetic. At 1280 pixels this gives
			// 213*2 - 240 = 186.
			lParamsHelper.leftMargin=screenWidth/6*2-buttonWidth;
			lParamsHelper.topMargin=buttonTopMargin;
			rootLayout.addView(browserButton, lParamsHelper);
			browserButton.setOnClickListener(new BrowserLaunchClickListener(this));
			  
			ImageButton favorButton = new ImageButton(this);
			favorButton.setBackgroundResource(R.drawable.main_button_favorite);
			FrameLayout.LayoutParams lParamsFavor = new FrameLayout.LayoutParams(
					buttonWidth, buttonHeight);
		    lParamsFavor.gravity=Gravity.TOP|Gravity.LEFT;
		    // At 1280 pixels the favorites button starts at 213*4 = 852, level with the other two
		    // buttons at buttonTopMargin.
		    lParamsFavor.leftMargin=screenWidth/6*4;
		    lParamsFavor.topMargin=buttonTopMargin;
		    rootLayout.addView(favorButton, lParamsFavor);
			favorButton.setOnClickListener(new FavoritesLaunchClickListener(this));  
   
			int[] drawableIds1 = {R.drawable.block_1_1plum,R.drawable.block_1_2plum,R.drawable.block_1_3plum,R.drawable.block_1_4plum};
			List songList1 = new ArrayList();
			List songList1a = new ArrayList();
			// For this first colour group, activeNotes gets block-sized copies, while
			// finishedNotes gets square copies with speedLevel sides, which is 180x180 at a
			// 720-pixel height.
			for(int i=0;i<4;i++){ 
					Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds1[i]));
					Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
					Bitmap downSized1 = rotateAndScale(image,(double) MyiApplication.speedLevel,(double) MyiApplication.speedLevel,0);
					image.recycle();
					BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
					BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
					songList1.add(d);
					songList1a.add(d1);			
			}
			// Lists are appended, not replaced, so a group's index in activeNotes and
			// finishedNotes is its position in this sequence of adds.
			MyiApplication.activeNotes.add(songList1);
			MyiApplication.finishedNotes.add(songList1a);
			List songList1b = new ArrayList();
			List songList1c = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds1[i]));
				// Small copies are two-thirds of a block wide, using integer arithmetic: at
				// blockWidth 182 that is 364/3 = 121 pixels.
				Bitmap downSized = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				songList1b.add(d);
			}

			// In this pass smallNotes receives six groups (plum, red, green, blue, ching and
			// yellow), while activeNotes and finishedNotes receive thirteen, so only the first six
			// indexes match across all three lists.
			MyiApplication.smallNotes.add(songList1b);
						
			int[] drawableIds2 = {R.drawable.block_1_1red,R.drawable.block_1_2red,R.drawable.block_1_3red,R.drawable.block_1_4red};
			List songList2 = new ArrayList();
			List songList2a = new ArrayList();
			// From this group on, both the active and the finished copies are block-sized; only
			// the plum group uses speedLevel squares.
			for(int i=0;i<4;i++){ 
					Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds2[i]));
					Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
					Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
					image.recycle();
					BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
					BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
					songList2.add(d);
					songList2a.add(d1);
			}
			MyiApplication.activeNotes.add(songList2);
			MyiApplication.finishedNotes.add(songList2a);
			List songList2b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds2[i]));
				Bitmap downSized = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				songList2b.add(d);
			}	
			MyiApplication.smallNotes.add(songList2b);

			int[] drawableIds3 = {R.drawable.block_1_1green, R.drawable.block_1_2green,
								  R.drawable.block_1_3green,R.drawable.block_1_4green};
			List songList3 = new ArrayList();
			List songList3a = new ArrayList();
			// A new AnimationDrawable is created and set to repeat instead of playing once. No
			// frames are added to it in this method.
			MyiApplication.pianoAnimation = new AnimationDrawable();
			MyiApplication.pianoAnimation.setOneShot(false);
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds3[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList3.add(d);
				songList3a.add(d1);
			}
			MyiApplication.activeNotes.add(songList3);
			MyiApplication.finishedNotes.add(songList3a);
			List songList3b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds3[i]));
				Bitmap downSized = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
	
				songList3.add(d);
				songList3b.add(d);
			}	
			MyiApplication.smallNotes.add(songList3b);
			
			int[] drawableIds4 = {R.drawable.block_1_1blue,R.drawable.block_1_2blue,R.drawable.block_1_3blue,R.drawable.block_1_4blue};
			List songList4 = new ArrayList();
			List songList4a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds4[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList4.add(d);
				songList4a.add(d1);
			}
			MyiApplication.activeNotes.add(songList4);
			MyiApplication.finishedNotes.add(songList4a);
			List songList4b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds4[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				songList4b.add(d);
			}
			
			MyiApplication.smallNotes.add(songList4b);
			
			int[] drawableIds5 = {R.drawable.block_1_1ching,R.drawable.block_1_2ching,R.drawable.block_1_3ching,R.drawable.block_1_4ching};
			List songList5 = new ArrayList();
			List songList5a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds5[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList5.add(d);
				songList5a.add(d1);
			}
			MyiApplication.activeNotes.add(songList5);
			MyiApplication.finishedNotes.add(songList5a);
			List songList5b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds5[i]));
				Bitmap downSized = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				songList5b.add(d);
			}
			MyiApplication.smallNotes.add(songList5b);
	/*===========block yellow===============*/	
			int[] drawableIds8 = {R.drawable.block_2_1yellow,R.drawable.block_2_2yellow,R.drawable.block_2_3yellow,R.drawable.block_2_4yellow};
			List songList8 = new ArrayList();
			List songList8a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds8[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList8.add(d);
				songList8a.add(d1);
			}
			MyiApplication.activeNotes.add(songList8);
			MyiApplication.finishedNotes.add(songList8a);
			List songList8b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds8[i]));
				Bitmap downSized = rotateAndScale(image,(double) (blockWidth*2/3),(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				songList8b.add(d);
			}
	
			MyiApplication.smallNotes.add(songList8b);
	/*===========block green===============*/	
			int[] drawableIds9 = {R.drawable.block_2_1green,R.drawable.block_2_2green,
					              R.drawable.block_2_3green, R.drawable.block_2_4green};
			List songList9 = new ArrayList();
			List songList9a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds9[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList9.add(d);
				songList9a.add(d1);
			}
			MyiApplication.activeNotes.add(songList9);
			MyiApplication.finishedNotes.add(songList9a);
	/*===========block pink===============*/	
			int[] drawableIds10 = {R.drawable.block_2_1pink,R.drawable.block_2_2pink,
					R.drawable.block_2_3pink, R.drawable.block_2_4pink};
			List songList10 = new ArrayList();
			List songList10a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds10[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList10.add(d);
				songList10a.add(d1);
			}
			MyiApplication.activeNotes.add(songList10);
			MyiApplication.finishedNotes.add(songList10a);
	/*===========block blue===============*/	
			int[] drawableIds11 = {R.drawable.block_2_1blue, R.drawable.block_2_2blue,
					               R.drawable.block_2_3blue, R.drawable.block_2_4blue};
			List songList11 = new ArrayList();
			List songList11a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds11[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList11.add(d);
				songList11a.add(d1);
			}
			MyiApplication.activeNotes.add(songList11);
			MyiApplication.finishedNotes.add(songList11a);
	/*===========block ching===============*/	
			int[] drawableIds12 = {R.drawable.block_2_1ching, R.drawable.block_2_2ching,
					               R.drawable.block_2_3ching, R.drawable.block_2_4ching};
			List songList12 = new ArrayList();
			List songList12a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds12[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList12.add(d);
				songList12a.add(d1);
			}
			MyiApplication.activeNotes.add(songList12);
			MyiApplication.finishedNotes.add(songList12a);
			
			/*===========block oration1===============*/	
			int[] drawableIds13 = {R.drawable.oration1_1, R.drawable.oration1_2,
				                   R.drawable.oration1_3, R.drawable.oration1_4};
			List songList13 = new ArrayList();
			List songList13a = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds13[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList13.add(d);
				songList13a.add(d1);
			}
			MyiApplication.activeNotes.add(songList13);
			MyiApplication.finishedNotes.add(songList13a);
			
			/*===========block oration2===============*/	
			int[] drawableIds13a = {R.drawable.oration2_1, R.drawable.oration2_2, 
				                    R.drawable.oration2_3, R.drawable.oration2_4};
			List songList13a1 = new ArrayList();
			List songList13b = new ArrayList();
			for(int i=0;i<4;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds13a[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList13a1.add(d);
				songList13b.add(d1);
			}
			MyiApplication.activeNotes.add(songList13a1);
			MyiApplication.finishedNotes.add(songList13b);
			
			/*====================瞬间特效========================*/
			int[] drawableIds13b = {R.drawable.star1, R.drawable.star2, R.drawable.star3};
			List songList13b1 = new ArrayList();
			ArrayList songList13c = new ArrayList();
			// The three star images each add two block-sized copies to one list, so that list
			// holds six entries as alternating pairs from the same image.
			for(int i=0;i<3;i++){ 
				Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(drawableIds13b[i]));
				Bitmap downSized = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				Bitmap downSized1 = rotateAndScale(image,(double) blockWidth,(double) blockHeight,0);
				image.recycle();
				BitmapDrawable d = new BitmapDrawable(getResources(), downSized);
				BitmapDrawable d1 = new BitmapDrawable(getResources(), downSized1);
				songList13b1.add(d);
				songList13b1.add(d1);
			}
			MyiApplication.activeNotes.add(songList13b1);
			// An empty list still takes a slot in finishedNotes, so finishedNotes gets an entry
			// for the star group at the same position as activeNotes.
			MyiApplication.finishedNotes.add(songList13c);
	       
	 /*============ boom frames ====================*/	
			Drawable song1 = loadDrawable(R.drawable.boom1);
			// The six explosion frames are loaded at their resource size, without scaling, and
			// appended in the order boom1 to boom6.
			MyiApplication.songNotes.add(song1);
			Drawable song2 = loadDrawable(R.drawable.boom2);
			MyiApplication.songNotes.add(song2);
			Drawable song3 = loadDrawable(R.drawable.boom3);
			MyiApplication.songNotes.add(song3);
			Drawable song4 = loadDrawable(R.drawable.boom4);
			MyiApplication.songNotes.add(song4);
			Drawable song5 = loadDrawable(R.drawable.boom5);
			MyiApplication.songNotes.add(song5);
			Drawable song6 = loadDrawable(R.drawable.boom6);
			MyiApplication.songNotes.add(song6);
	/*=======================================================*/	
			
			Bitmap dTemp = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.congr_dialog));
			//begin round corners
			Bitmap dRounded = roundCorners(dTemp);
	    //finish round corners	
			dTemp.recycle();
			 
			// Each of these five images is decoded at full size, rounded into a new bitmap by
			// roundCorners, and its decoded source is recycled before the rounded copy is wrapped
			// in a BitmapDrawable.
			MyiApplication.dropBitmap =	new BitmapDrawable(getResources(), dRounded);
			
			Bitmap bTemp = BitmapFactory.decodeStream(getResources().openRawResource(
					R.drawable.list_item_nkgd_locked));
			//begin round corners
			Bitmap bRounded = roundCorners(bTemp);
	    //finish round corners	
			bTemp.recycle();
			MyiApplication.blockBitmap =	new BitmapDrawable(getResources(), bRounded);
			
			Bitmap bTemp1 = BitmapFactory.decodeStream(getResources().openRawResource(
					R.drawable.list_item_nkgd_unlock));
			//begin round corners
			Bitmap bRounded1 = roundCorners(bTemp1);
	    //finish round corners
			bTemp1.recycle();
			MyiApplication.blockBitmapAlt =	new BitmapDrawable (getResources(), bRounded1);
			
			Bitmap rTemp = BitmapFactory.decodeStream(getResources().openRawResource(
					R.drawable.list_item_nkgd_searched));
			//begin round corners
			Bitmap rRounded = roundCorners(rTemp);
	    //finish round corners	
			rTemp.recycle();
			MyiApplication.rulerBitmap =	new BitmapDrawable(getResources(), rRounded);
			
			Bitmap nTemp = BitmapFactory.decodeStream(getResources().openRawResource(
					R.drawable.list_item_nkgd_hot));
			//begin round corners
			Bitmap nRounded = roundCorners(nTemp);
	    //finish round corners	
			nTemp.recycle();
			MyiApplication.noteBitmap =	new BitmapDrawable(getResources(), nRounded);
			
			// These drawables are loaded unscaled through loadDrawable, so their size depends on
			// the resource and the screen density rather than on the sizes computed above.
			MyiApplication.bottomKeyRight = loadDrawable(R.drawable.verticalline);
			MyiApplication.alaNote1 = loadDrawable(R.drawable.verticalline1);
			MyiApplication.bottomKeyLeft = loadDrawable(R.drawable.blocktarget);
			MyiApplication.headDrawable = loadDrawable(R.drawable.title_bg);
			MyiApplication.trackDrawable = loadDrawable(R.drawable.play_on);
			MyiApplication.gridDrawable = loadDrawable(R.drawable.play_off);
			MyiApplication.cursorDrawable = loadDrawable(R.drawable.life);
			MyiApplication.lineDrawable = loadDrawable(R.drawable.lifemarginal);
			MyiApplication.shadowDrawable = loadDrawable(R.drawable.gold);
			MyiApplication.tailDrawable = loadDrawable(R.drawable.listnote); 
			
			MyiApplication.progressBarBackground = loadDrawable(R.drawable.drop_life);
			MyiApplication.bottomKey = loadDrawable(R.drawable.bottom_key);
			MyiApplication.bottomKey2 = loadDrawable(R.drawable.bottom_key2);
			MyiApplication.alaNote1Drawable = loadDrawable(R.drawable.ala_note1);
			MyiApplication.alaNote2 = loadDrawable(R.drawable.ala_note2);
			MyiApplication.progressBarRed = loadDrawable(R.drawable.background_progressbar_red);
			MyiApplication.pressedScoreCool = loadDrawable(R.drawable.pressed_score_cool);
			MyiApplication.pressedScoreGreat = loadDrawable(R.drawable.pressed_score_great);
			MyiApplication.pressedScoreBad = loadDrawable(R.drawable.pressed_score_bad);
			MyiApplication.sharpKeyDrawable = loadDrawable(R.drawable.pressed_meanwhilecool);
			MyiApplication.keyHighlight = loadDrawable(R.drawable.pressed_meanwhile_great);
			MyiApplication.noteMarker = loadDrawable(R.drawable.pressed_meanwhile_bad);
			MyiApplication.score1 = loadDrawable(R.drawable.score_1);
			MyiApplication.score2 = loadDrawable(R.drawable.score_2);
			MyiApplication.score4 = loadDrawable(R.drawable.score_4);
			
			MyiApplication.pressedKeyDrawable = loadDrawable(R.drawable.edging_item);
			MyiApplication.hitNoteDrawable = loadDrawable(R.drawable.scaloveritem);
			MyiApplication.longDropBlock = loadDrawable(R.drawable.long_dropblock);
			MyiApplication.longDropBlockClicked = loadDrawable(R.drawable.long_dropblock_clicked);
			
			MyiApplication.pianoKeyWhite = loadDrawable(R.drawable.pianokey_whit);
			MyiApplication.pianoKeyWhitePressed = loadDrawable(R.drawable.pianokey_whit_pressed);
			MyiApplication.pianoKeyBlack = loadDrawable(R.drawable.pianokey_black);
			MyiApplication.pianoKeyBlackPressed = loadDrawable(R.drawable.pianokey_black_pressed);
			
			int[] speedDrawableIds = {R.drawable.speed_01,R.drawable.speed_02,R.drawable.speed_03,
					R.drawable.speed_04,R.drawable.speed_05,R.drawable.speed_06,R.drawable.speed_07,
					R.drawable.speed_07,R.drawable.speed_09,R.drawable.speed_10,
					R.drawable.speed_11,R.drawable.speed_12,R.drawable.speed_13,R.drawable.speed_14,
					R.drawable.speed_15,R.drawable.speed_16,R.drawable.speed_17,R.drawable.speed_18,
					R.drawable.speed_19,R.drawable.speed_20};
			
			// Images are appended in array order, so an entry's index in recordedNotes equals its
			// position in speedDrawableIds.
			for(int i=0;i<speedDrawableIds.length;i++){
				Drawable speedRecord = loadDrawable(speedDrawableIds[i]);
				MyiApplication.recordedNotes.add(speedRecord);
			}
						
			
			Drawable d01 = loadDrawable(R.drawable.stsynonym_red);
			// The six colour drawables are stored under Integer keys 0 to 5, in the order red,
			// purple, orange, green, ching and blue.
			MyiApplication.synonymDrawableMap.put(0, d01);
			Drawable d02 = loadDrawable(R.drawable.stsynonym_purple);
			MyiApplication.synonymDrawableMap.put(1, d02);
			Drawable d03 = loadDrawable(R.drawable.stsynonym_orange);
			MyiApplication.synonymDrawableMap.put(2, d03);
			Drawable d04 = loadDrawable(R.drawable.stsynonym_green);
			MyiApplication.synonymDrawableMap.put(3, d04);
			Drawable d05 = loadDrawable(R.drawable.stsynonym_ching);
			MyiApplication.synonymDrawableMap.put(4, d05);
			Drawable d06 = loadDrawable(R.drawable.stsynonym_blue);
			MyiApplication.synonymDrawableMap.put(5, d06);
			
//drop bitmap map
			Drawable db0 = loadDrawable(R.drawable.drop_bitmap_bs);
			// The drop images take the keys 0 to 5, in the order they are loaded.
			MyiApplication.dropDrawableMap.put(0, db0);
			Drawable db1 = loadDrawable(R.drawable.drop_bitmap_rs);
			MyiApplication.dropDrawableMap.put(1, db1);
			Drawable db2 = loadDrawable(R.drawable.drop_bitmap_hs);
			MyiApplication.dropDrawableMap.put(2, db2);
			Drawable db3 = loadDrawable(R.drawable.drop_bitmap_hts);
			MyiApplication.dropDrawableMap.put(3, db3);
			Drawable db4 = loadDrawable(R.drawable.drop_bitmap_ls);
			MyiApplication.dropDrawableMap.put(4, db4);
			Drawable db5 = loadDrawable(R.drawable.drop_bitmap_ls);
			MyiApplication.dropDrawableMap.put(5, db5);
			
//piano key arrow map
			Drawable pb0 = loadDrawable(R.drawable.piano_key_arrow_head_sl_bs);
			// The left and right arrow maps each use the keys 0 to 3, and each key refers to the
			// same suffix on both sides.
			MyiApplication.arrowLeftMap.put(0, pb0);
			Drawable pb1 = loadDrawable(R.drawable.piano_key_arrow_head_sl_ls);
			MyiApplication.arrowLeftMap.put(1, pb1);
			Drawable pb2 = loadDrawable(R.drawable.piano_key_arrow_head_sl_rs);
			MyiApplication.arrowLeftMap.put(2, pb2);
			Drawable pb3 = loadDrawable(R.drawable.piano_key_arrow_head_sl_zs);
			MyiApplication.arrowLeftMap.put(3, pb3);
			Drawable pb4 = loadDrawable(R.drawable.piano_key_arrow_head_sr_bs);
			MyiApplication.arrowRightMap.put(0, pb4);
			Drawable pb5 = loadDrawable(R.drawable.piano_key_arrow_head_sr_ls);
			MyiApplication.arrowRightMap.put(1, pb5);
			Drawable pb6 = loadDrawable(R.drawable.piano_key_arrow_head_sr_rs);
			MyiApplication.arrowRightMap.put(2, pb6);
			Drawable pb7 = loadDrawable(R.drawable.piano_key_arrow_head_sr_zs);
			MyiApplication.arrowRightMap.put(3, pb7);
			
			Bitmap iSeq = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.number));
			
			new BitmapSplitter();
			// The number image is passed together with the counts 10 and 1 and two sizes based on
			// the width. At 1280 pixels wide those sizes are 1280/20 = 64 and 64*3/2 = 96.
			BitmapSplitter.splitBitmap(iSeq,
				     10, 1, screenWidth/20, screenWidth/20*3/2);
				
	}
	/**
	 * Only the superclass runs here. The drawables, lists and maps that onCreate stored in
	 * MyiApplication's static fields are left in place.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Pixel dimensions of the default display, set in onCreate before any layout math. Every size
	 * and margin in this class is derived from them.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * True while the exit overlay is on screen. onKeyDown reads it to decide whether the next Back
	 * press builds the overlay or removes it.
	 */
	boolean exitDialogShown = false;
	/**
	 * Maps the Integer keys 0 to 2 to the scaled speed toggle images. It is filled by the first
	 * loop in onCreate.
	 */
	HashMap speedDrawables = new HashMap();
	
	
	
	/**
	 * A Back press toggles the exit overlay and is always consumed. Every other key, or a Back
	 * event that is not ACTION_DOWN, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// The action check keeps a single press from toggling twice, so only ACTION_DOWN counts.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
			
			if(exitDialogShown){
				// Removes each tracked view from rootLayout, then resets the flag and the list, so
				// the next Back press builds a fresh overlay.
				for(int i=0;i<exitViews.size();i++)
					rootLayout.removeView((View) exitViews.get(i));
				exitDialogShown = false;
				exitViews.clear();
			}else{
				//update the ui to enter the exit-state
				
		        exitDialogShown = true;
		        
		   		// The full-screen backdrop is added first, so it sits under the two buttons added
		   		// after it.
		   		PianoImageView alphaSurface = new PianoImageView(this);
		   		alphaSurface.setBackgroundResource(R.drawable.exit_bkgd);
		   		FrameLayout.LayoutParams lpb = new FrameLayout.LayoutParams(
		   				               LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		   		lpb.gravity=Gravity.TOP|Gravity.LEFT; 		
		           	    
			    lpb.leftMargin=0;
			    lpb.topMargin=0;
		        rootLayout.addView(alphaSurface, lpb);	
		        exitViews.add(alphaSurface);
		        
		 		PianoImageView exitoutButton = new PianoImageView(this);
		 		exitoutButton.setBackgroundResource(R.drawable.button_exitout);
		 		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		 						exitButtonWidth, exitButtonHeight);
		 			    lp.gravity=Gravity.TOP|Gravity.LEFT; 
		 		        // Places the exit button just right of center. At 1280x720 its left margin
		 		        // is 640+64 = 704 and its top is 720*3/5 = 432.
		 		        lp.leftMargin=screenWidth/2+screenWidth/20;
		 		        lp.topMargin=screenHeight*3/5;
		 		        exitoutButton.setOnClickListener(new ExitConfirmListener(this));
		 		        rootLayout.addView(exitoutButton, lp);
		 		        exitViews.add(exitoutButton);
		 		 
		 		PianoImageView continueplayButton = new PianoImageView(this);
		 		continueplayButton.setBackgroundResource(R.drawable.button_exitback);
		 		FrameLayout.LayoutParams lpc = new FrameLayout.LayoutParams(
		 				   exitButtonWidth, exitButtonHeight);
		 		lpc.gravity=Gravity.TOP|Gravity.LEFT; 		
		 	    
		 	    // Mirrors the exit button to the left of center. At 1280x720 with 140-pixel-wide
		 	    // buttons its left margin is 640-64-140 = 436, leaving a 128-pixel gap between the
		 	    // two buttons.
		 	    lpc.leftMargin=screenWidth/2-screenWidth/20-exitButtonWidth;
		 	    lpc.topMargin=screenHeight*3/5;			    	
		        rootLayout.addView(continueplayButton, lpc);
		        exitViews.add(continueplayButton);
		        continueplayButton.setOnClickListener(new ClearSelectionClickListener(this));  
		        
		        if(exitAnswer.equals("yes")){		        	
		        }   
		   }
		   // Returning true stops the default Back handling, so the activity does not close on
		   // this press.
		   flag = true;
		   
		}
		else {
		   flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled but triggers nothing. Any other item goes to
		// the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Like onRestart, onResume, onStart and onStop below, this only forwards to the superclass and
	 * adds no state handling.
	 */
	@Override
    protected void onPause() {
		super.onPause();
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	
}
