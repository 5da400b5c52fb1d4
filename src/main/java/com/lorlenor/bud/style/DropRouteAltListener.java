/*
 * Ends a drop by taking the earliest note in pauseNotes, fixing it in place at the end of the
 * drop, and routing it by its frame: 10 goes to leftNotes, and 0 or 1 goes to rightNotes. Its body
 * matches DropRouteListener; ItemDropHandler uses this one for the two-lane notes of its
 * slow-tempo branch.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class DropRouteAltListener implements Animation.AnimationListener {
	final ItemDropHandler holder;
	DropRouteAltListener(final ItemDropHandler h){
		holder = h;
		ended = false;
	}
	private boolean ended;
	
	@Override
	public void onAnimationEnd(final Animation arg0) {
		if(!ended){
			ended = true;
			if (holder.activity.pauseNotes.size() > 0) {
				final PianoImageView q1 = holder.activity.pauseNotes.get(0);
				q1.clearAnimation();
	
				final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) q1
						.getLayoutParams();
				// Notes with velocity 0 get their top edge at noteSpeed, and all others get their
				// bottom edge there. For example, noteSpeed 800 and height 200 give a top margin
				// of 600.
				if (q1.velocity == 0) {
					params.topMargin = holder.activity.noteSpeed;
					q1.offsetX = holder.activity.noteSpeed;
				} else {
					params.topMargin = holder.activity.noteSpeed - q1.getHeight();
					q1.offsetX = holder.activity.noteSpeed - q1.getHeight();
				}
				q1.setLayoutParams(params);
				if(q1.frame == 10){
					synchronized (holder.activity.leftNotes) {
						holder.activity.leftNotes.add(q1);
					}				
				}else if(q1.frame == 0|q1.frame == 1){
					synchronized (holder.activity.rightNotes) {
						holder.activity.rightNotes.add(q1);
					}
				}
				// A note with any other frame value joins neither list, but it still leaves
				// pauseNotes.
				synchronized (holder.activity.pauseNotes) {
					holder.activity.pauseNotes.remove(q1);
				}
				
			}
		}
		
	}
	@Override
	public void onAnimationRepeat(final Animation animation) {
		
	}
	@Override
	public void onAnimationStart(final Animation animation) {
		
	}

}
