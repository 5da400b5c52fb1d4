/*
 * On click, zeros the static score counters and clears the result views. It hands songId and
 * lifeCount back as result code 1, recycles bitmaps, stops the game runnable and closes the
 * activity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class ResetClickListener implements View.OnClickListener
{
  final AccleratorSYNCActivity activity;

  public ResetClickListener(AccleratorSYNCActivity paramAccleratorSYNCActivity)
  {
    this.activity = paramAccleratorSYNCActivity;
  }

  public void onClick(View paramView)
  {
	AccleratorSYNCActivity.perfectCount = 0 ;
    AccleratorSYNCActivity.missCount = 0 ;
    AccleratorSYNCActivity.hitCount = 0 ;
    AccleratorSYNCActivity.goodCount = 0 ;
    
	for (int i = 0; i < this.activity.resultViews.size(); ++i) {
		this.activity.gameLayout
				.removeView((View) this.activity.resultViews.get(i));
	}

	this.activity.resultViews.clear();
	
    // setResult must run before finish for the caller to receive these extras.
    Intent localIntent = this.activity.getIntent();
    localIntent.putExtra("id", this.activity.songId);
    localIntent.putExtra("gread",this.activity.lifeCount);
    
    this.activity.setResult(1, localIntent);

    for (int i = 0; i < this.activity.bitmapList.size(); i++)
    {
      // Null or already recycled bitmaps are skipped, so a bitmap is never recycled twice.
      if ((this.activity.bitmapList.get(i) == null) || (((Bitmap)this.activity.bitmapList.get(i)).isRecycled())) {
        continue;
       
      }    
      ((Bitmap)this.activity.bitmapList.get(i)).recycle();
    }
   
    this.activity.idleTime = 0L;
    this.activity.lastPressA = 0L;
    this.activity.elapsedTime = 0L;
    this.activity.spawning = false;
    this.activity.running = false;
    this.activity.touchHeld = false;
    this.activity.touchMoved = false;
    // Callbacks are removed before the field is nulled, because the reference is needed to cancel
    // the pending run.
    this.activity.gameHandler.removeCallbacks(this.activity.gameRunnable);
    this.activity.gameRunnable = null;
    this.activity.gameLayout.removeAllViews();
    this.activity.onBackPressed();
    this.activity.finish();
    
    Runtime.getRuntime().gc();
  }
}
