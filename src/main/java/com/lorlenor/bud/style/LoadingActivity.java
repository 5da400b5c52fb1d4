/*
 * Shows a full-screen loading screen and, only when a network is active, prepares shared
 * application state and starts resource loading. onCreate records a SIM operator category in
 * simCarrier and adds seven views above the screen, ten hidden views in a bottom row and four
 * looping two-frame star animations. It then adds two text labels, a progress bar with a maximum
 * of 107, and the shared font. A Timer runs TickTask every 10 ms, and ResourceLoadThread starts
 * only after loadHandler and progressHandler exist. With no network, only an alert is shown, whose
 * button uses ExitDialogListener.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

@SuppressLint("NewApi")
public class LoadingActivity extends Activity {
	
	public static boolean loaded = false;
	
	/**
	 * smallStars maps the indices 0 to 9 to the hidden bottom-row views created in onCreate.
	 */
	private HashMap smallStars = new HashMap();
	
	/**
	 * simCarrier stays 0 unless the SIM operator code matches one of the four listed strings,
	 * which set it to 1, 2 or 3.
	 */
	public static int simCarrier;
		
	public Handler progressHandler;
	
	/**
	 * fallingViews holds the seven views that onCreate places above the screen.
	 */
	ArrayList fallingViews;
	
	Handler fallHandler;
	Timer animationTimer;
	
	int pendingCount;
	int[] fallingStarFrames = new int[]{R.drawable.falling_star1,R.drawable.falling_star2,R.drawable.falling_star3,R.drawable.falling_star4,R.drawable.falling_star5};
	int[] startFrames = new int[]{R.drawable.start3,R.drawable.start4};
	
	int screenWidth;
	int screenHeight;
	
	MyiApplication app;
	
	Random random = new Random();
	
	int tick = 0;
	boolean running = true;
	
	ProgressBar progressBar;
	FrameLayout rootLayout;
	
	/**
	 * Copies the rect region of bitmap one to one into a new bitmap of the rect's size; for
	 * Rect(0,0,35,35) the result is the 35 by 35 top-left corner. The source bitmap is left
	 * unchanged and stays with the caller.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, Rect rect,Bitmap.Config bitmapconfig) { 
        int w = rect.width(); 
        int h = rect.height(); 
         
        Bitmap bmp = Bitmap.createBitmap(w, h, bitmapconfig); 
         
        Canvas canvas = new Canvas(bmp); 
        Rect dst=new Rect(0, 0, w, h); 
         
        canvas.drawBitmap(bitmap, rect, dst, null); 
         
        return bmp; 
	}
	
	/**
	 * sx and sy are target sizes in pixels, not factors, since each is divided by the source size.
	 * A 200 by 100 bitmap with sx and sy of 50 scales by 0.25 and 0.5 to 50 by 50. The rotation
	 * about the centre is applied first, so a non-zero angle gives a larger bounding box.
	 */
	public Bitmap transformBitmap(Bitmap bitmap, double sx, double sy, float thetaInDegrees){
		float bw = bitmap.getWidth();  
		float bh = bitmap.getHeight();
		Matrix matrix=new Matrix();
		matrix.setRotate(thetaInDegrees, bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);  
		matrix.postScale((float)sx/bw,(float)sy/bh); 
		Bitmap dotBitmap=Bitmap.createBitmap(bitmap, 0, 0, (int)bw, (int)bh, matrix, true);  

		return dotBitmap;
	}
	

	/**
	 * setBackground exists only from API 16, so older devices take the deprecated
	 * setBackgroundDrawable.
	 */
	public void setViewBackground(View vi, Drawable a){
		if(Build.VERSION.SDK_INT<16)
			vi.setBackgroundDrawable(a);
		else vi.setBackground(a);
	}
	

	
	public Handler loadHandler;
	
	/**
	 * Returns false for a null context or when no network is active; otherwise it returns the
	 * active network's isAvailable result.
	 */
	public boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size drives every size and margin below.
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		app = (MyiApplication) getApplication();
		app.setPaused(true);
		
        // The preferences and their editor are kept in static fields of MyiApplication.
        MyiApplication.prefs = getSharedPreferences("crazyit",
        		MODE_PRIVATE);
        MyiApplication.prefsEditor = MyiApplication.prefs.edit();
		
		fallingViews = new ArrayList();
		
		// Only the constructor's effect matters here; the instance is not kept.
		new GameConfig();
		GameConfig.itemList = new ArrayList();
		
		GameConfig.dataPath = getApplicationContext().getFilesDir().getAbsolutePath();
		GameConfig.storageMode = 0;
		rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT
             );
		rootLayout.setLayoutParams(params0);
		rootLayout.setBackgroundResource(R.drawable.congratulation);
		if(Build.VERSION.SDK_INT>=16){
			
		}
			this.setContentView(rootLayout);
		boolean b = isNetworkAvailable(this);
		if(b){
			TelephonyManager iPhoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			
			String iNumeric = iPhoneManager.getSimOperator();

			// getSimOperator gives the operator's numeric code. A non-empty code that matches none
			// of the strings leaves simCarrier unchanged, and a null or empty code shows a toast.
			if(iNumeric != null && !iNumeric.isEmpty()){
				if(iNumeric.equals("46000") || iNumeric.equals("46002")){//中国移动
					simCarrier = 1;
				}else if(iNumeric.equals("46003")){//中国电信
					simCarrier = 3;
				}else if(iNumeric.equals("46001")){//中国联通
					simCarrier = 2;
				}
			}else{
				Toast.makeText(LoadingActivity.this, "无法获取SIM卡信\ufffd?!", Toast.LENGTH_LONG).show();
			}
			for(int i = 0 ; i < 7 ; i ++){
				PianoImageView child = new PianoImageView(this);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
		             );
				params.gravity = Gravity.LEFT | Gravity.TOP;
				// Integer division runs first, so a width of 1080 gives 270 * 3 = 810. The top
				// margin of -500 starts each view above the visible area.
				params.leftMargin = screenWidth/4*3;
				params.topMargin = -500;
				rootLayout.addView(child, params);
				fallingViews.add(child);
			}
			MyiApplication myapp = (MyiApplication) this.getApplication();
			// The activities list is created on first use, and then this activity is added to it.
			if(myapp.getActivities()==null)
				myapp.initActivities();
			myapp.getActivities().add(this);
		
				// fallHandler exists before the timer starts, and the timer's first run comes at
				// delay 0. TimerTask runs on the Timer's own thread, not the UI thread.
				fallHandler = new FlipHandler(this);
				TickTask task = new TickTask(this);
				animationTimer = new Timer();
				animationTimer.schedule(task, 0,10);	

			

			for(int i = 0 ; i < 10 ; i ++){
				PianoImageView child = new PianoImageView(this);
				child.setVisibility(View.GONE);
				// Each view is width/10 by height/10 in a row along the bottom, backed by
				// keyDrawableMap entry i. On a 1080 by 1920 screen that is 108 by 192, at left
				// 108*i and top 1728.
				setViewBackground(child,(Drawable) MyiApplication.keyDrawableMap.get(i));
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                screenWidth/10,screenHeight/10
		             );
				
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.leftMargin = screenWidth/10*i;
				params.topMargin = screenHeight-(screenHeight/10);
				this.rootLayout.addView(child,params);
				smallStars.put(i,child);
			}
			for(int i = 0 ; i < 4 ; i++){
				
				PianoImageView child = new PianoImageView(this);
				
				AnimationDrawable frame_Drawable = new AnimationDrawable();
				for(int j = 0 ; j < startFrames.length ; j ++){
					// Each frame is the 35 by 35 top-left corner of the decoded image, shown for
					// 100 ms. The decoded bitmap is recycled right after the crop, since only the
					// copy is kept.
					Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(startFrames[j]));
					Bitmap rotateAndScaleBitmap = cropBitmap(bm, new Rect(0,0,35,35),Bitmap.Config.ARGB_4444);
					bm.recycle();
					Drawable frame = new BitmapDrawable(getResources(),rotateAndScaleBitmap);
					frame_Drawable.addFrame(frame, 100);
				}
				frame_Drawable.setOneShot(false);
				child.setBackgroundDrawable(frame_Drawable);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
		             );
				params.gravity = Gravity.LEFT | Gravity.TOP;
				// Each star lands at a random x across the full width and a random y in the upper
				// half.
				params.leftMargin = random.nextInt(screenWidth);
				params.topMargin = random.nextInt(screenHeight/2);
				rootLayout.addView(child, params);
				frame_Drawable.start();
			
			}
			MyiApplication.fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
			
			TextView textView = new TextView(this);
			textView.setText(getResources().getString(R.string.wait));
			textView.setTypeface(MyiApplication.fontTypeface);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(Color.YELLOW);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	                screenWidth/2, FrameLayout.LayoutParams.WRAP_CONTENT
	             );
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// Half-width text boxes that start at width/4 centre the two labels, at 50 and 150 px
			// from the top.
			params.leftMargin = screenWidth/2-screenWidth/4;
			params.topMargin = 50;
			rootLayout.addView(textView, params);
			
			textView = new TextView(this);
			textView.setText(getResources().getString(R.string.loadsound));
			textView.setTypeface(MyiApplication.fontTypeface);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(Color.WHITE);
			params = new FrameLayout.LayoutParams(
	                screenWidth/2, FrameLayout.LayoutParams.WRAP_CONTENT
	             );
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = screenWidth/2-screenWidth/4;
			params.topMargin = 150;
			rootLayout.addView(textView, params);
			
			progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(107);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.loadingprogressbarbg));
			params = new FrameLayout.LayoutParams(
	                screenWidth, 32
	             );
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = 0;
			params.topMargin = 0;
			rootLayout.addView(progressBar, params);
			
			// Both handlers are built on the UI thread before ResourceLoadThread starts, so they
			// already exist when it runs.
			loadHandler = new SdCardAlertHandler(this);
			progressHandler = new ProgressHandler(this);
			new ResourceLoadThread(this).start();
			
			Integer.valueOf(MyiApplication.getYest()).intValue();
		}else{
			// Without a network, none of the setup in the other branch runs, but GameConfig, the
			// preferences and the data path are still set because they come before the check.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.opennet_alter));
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new ExitDialogListener(LoadingActivity.this));
			
			builder.show();
		}
	}
}
