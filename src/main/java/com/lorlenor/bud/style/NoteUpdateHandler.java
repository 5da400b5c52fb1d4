/*
 * On each message, checks every view in fallingNotes and missedNotes against missLineY. An
 * unpressed note that reaches the line while the game runs costs one from remainingNotes, flashes
 * iconView and bpmLabel, and vibrates for 200 ms. If that leaves zero, the note plays the miss
 * animation, the game stops and timerHandler gets message 0 after 1.5 s. Otherwise the note is
 * removed. Pressed notes are removed once they pass the line.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.Iterator;

class NoteUpdateHandler extends Handler {
	final TwoRowSYNCActivity activity;
	
	NoteUpdateHandler(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Holds the list lock for the whole pass, the same lock LayoutRefreshHandler2 takes while
		// it re-adds these views.
		synchronized(this.activity.fallingNotes) {
			Iterator it = this.activity.fallingNotes.iterator();
			while(it.hasNext()) {
				PianoImageView pb = (PianoImageView)it.next();
				FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams)pb.getLayoutParams();
				
				// topMargin is the note's vertical position. Unpressed notes count at >= missLineY
				// and pressed ones at > missLineY, so a pressed note exactly on the line stays one
				// more pass.
				if(ll.topMargin >= this.activity.missLineY && !pb.pressed && this.activity.isRunning) {
					// Each unpressed note is counted once because the else branch removes it from
					// the list. The last one stays in the list, but isRunning is now false, so
					// this condition fails on later passes.
					this.activity.remainingNotes = this.activity.remainingNotes - 1;
					this.activity.bpmLabel.setText(String.valueOf(this.activity.remainingNotes));
					if(this.activity.remainingNotes == 0) {
						TranslateAnimation trans = null;
						// Tall notes slide up exactly as in NoteMissRunnable, by noteHeightPx
						// minus their height over 500 ms.
						if((double)pb.getHeight() > this.activity.noteHeightPx * 2.0D) {
							trans = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (this.activity.noteHeightPx - pb.getHeight()));
							trans.setDuration(500L);
						}

						AlphaAnimation scaleAnim = new AlphaAnimation(1.0F, 0.5F);
						scaleAnim.setDuration(100L);
						scaleAnim.setRepeatCount(10);
						AnimationSet set = new AnimationSet(true);
						set.setInterpolator(new LinearInterpolator());
						set.setFillEnabled(true);
						set.setFillAfter(true);
						if((double)pb.getHeight() > (double) this.activity.noteHeightPx * 2.0D) {
							set.addAnimation(trans);
						}

						set.addAnimation(scaleAnim);
						pb.startAnimation(set);
						this.activity.isRunning = false;
						this.activity.timerHandler.sendEmptyMessageDelayed(0, 1500L);
					} else {
						this.activity.gameLayout.removeView(pb);
						// Removing through the iterator, not the list, avoids
						// ConcurrentModificationException during the loop.
						it.remove();
						pb.destroyDrawingCache();
					}

					// The flash and vibration run on every counted miss, including the one that
					// reaches zero.
					AlphaAnimation bpmanim = new AlphaAnimation(1.0F, 0.5F);
					bpmanim.setDuration(100L);
					bpmanim.setRepeatCount(10);
					this.activity.iconView.startAnimation(bpmanim);
					this.activity.bpmLabel.startAnimation(bpmanim);
					this.activity.vibrator.vibrate(200L);
				} else if(ll.topMargin > this.activity.missLineY && pb.pressed) {
					this.activity.gameLayout.removeView(pb);
					it.remove();
					pb.destroyDrawingCache();
				}
			}
		}

		// missedNotes follows the same rules, except that its final miss animation only blinks and
		// never slides.
		synchronized(this.activity.missedNotes) {
			Iterator it = this.activity.missedNotes.iterator();
			while(it.hasNext()) {
				PianoImageView pb = (PianoImageView)it.next();
				FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams)pb.getLayoutParams();

				if(ll.topMargin >= this.activity.missLineY && !pb.pressed && this.activity.isRunning) {
					this.activity.remainingNotes = this.activity.remainingNotes - 1;
					this.activity.bpmLabel.setText(String.valueOf(this.activity.remainingNotes));
					if(this.activity.remainingNotes == 0) {
						AlphaAnimation scaleAnim = new AlphaAnimation(1.0F, 0.5F);
						scaleAnim.setDuration(100L);
						scaleAnim.setRepeatCount(10);
						AnimationSet set = new AnimationSet(true);
						set.setInterpolator(new LinearInterpolator());
						set.setFillEnabled(true);
						set.setFillAfter(true);
						set.addAnimation(scaleAnim);
						pb.startAnimation(set);
						this.activity.isRunning = false;
						this.activity.timerHandler.sendEmptyMessageDelayed(0, 1500L);
					} else {
						this.activity.gameLayout.removeView(pb);
						it.remove();
						pb.destroyDrawingCache();
					}

					AlphaAnimation bpmanim = new AlphaAnimation(1.0F, 0.5F);
					bpmanim.setDuration(100L);
					bpmanim.setRepeatCount(10);
					this.activity.iconView.startAnimation(bpmanim);
					this.activity.bpmLabel.startAnimation(bpmanim);
					this.activity.vibrator.vibrate(200L);
				} else if(ll.topMargin > this.activity.missLineY && pb.pressed) {
					this.activity.gameLayout.removeView(pb);
					it.remove();
					pb.destroyDrawingCache();
				}
			}
		}
	}
}
