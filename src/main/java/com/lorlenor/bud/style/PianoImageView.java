/*
 * A non-clickable ImageView carrying per-note state fields that other code reads and sets.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

 @SuppressLint("NewApi")
public class PianoImageView extends ImageView {
	int column;//列数
	int phase = 0;
	int speed = 10;//速度
	public int scale = 0;
	int height;
	boolean pressed=false;
	boolean active=false;
	boolean hidden=false;//隐藏
	boolean locked=false;
	int frame=10;
	int velocity=0;
	int index;
	int noteOffset;
	boolean flagged = false;
	/**
	 * Copied from ShowTimeActivity.drawableCount when the view is built, so later changes to that
	 * counter do not reach it.
	 */
	int startTime = ShowTimeActivity.drawableCount;
	int offsetX;
	int offsetY;
	long startNanos = 0;
	long lastNanos = 0;
	long elapsedNanos = 0;
	int lastTick = -1;
	int progress;
	List<int[]> notes;
	
	public PianoImageView(Activity context) {
		super(context);
		setClickable(false);
	}
}
