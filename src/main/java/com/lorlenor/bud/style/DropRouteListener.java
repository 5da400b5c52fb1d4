/*
 * Finishes a single-note drop scheduled by ItemDropHandler. The earliest note in pauseNotes has
 * its animation cleared and its layout margin and offsetX set to the landed position. It is then
 * routed by frame into leftNotes or rightNotes and removed from the pending queue.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class DropRouteListener implements Animation.AnimationListener {
	final ItemDropHandler holder;
	DropRouteListener(final ItemDropHandler h){
		holder = h;
		ended = false;
	}
	private boolean ended;
	
	@Override
	public void onAnimationEnd(final Animation arg0) {
		// The ended flag stops a repeated end callback from moving a second queued note.
		if(!ended){
			ended = true;
			if (holder.activity.pauseNotes.size() > 0) {
				final PianoImageView q1 = holder.activity.pauseNotes.get(0);
				q1.clearAnimation();
	
				final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) q1
						.getLayoutParams();
				// Hold blocks, which ItemDropHandler gives velocity 1, are aligned by their bottom
				// edge, so their top sits at noteSpeed minus the measured height.
				if (q1.velocity == 0) {
					params.topMargin = holder.activity.noteSpeed;
					q1.offsetX = holder.activity.noteSpeed;
				} else {
					params.topMargin = holder.activity.noteSpeed - q1.getHeight();
					q1.offsetX = holder.activity.noteSpeed - q1.getHeight();
				}
				q1.setLayoutParams(params);
				// Frame 10 goes to leftNotes, and frames 0 and 1 go to rightNotes.
				if(q1.frame == 10){
					synchronized (holder.activity.leftNotes) {
						holder.activity.leftNotes.add(q1);
					}				
				}else if(q1.frame == 0|q1.frame == 1){
					synchronized (holder.activity.rightNotes) {
						holder.activity.rightNotes.add(q1);
					}
				}
				synchronized (holder.activity.pauseNotes) {
					holder.activity.pauseNotes.remove(q1);
				}
				
			}
		}
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
