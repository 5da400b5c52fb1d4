/*
 * Finishes a short note's drop. The head of pauseNotes, which is the earliest queued view, loses
 * its animation, is pinned at the drop distance, and moves from pauseNotes to leftNotes.
 * ItemDropHandler attaches this listener to the paired short notes of its slow-tempo branch.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class DropEndListener implements Animation.AnimationListener {
	final ItemDropHandler holder;
	DropEndListener(final ItemDropHandler h){
		holder = h;
		ended = false;
	}
	private boolean ended;
	@Override
	public void onAnimationEnd(final Animation arg0) {
		// This guard limits one listener instance to a single transfer.
		if(!ended){
			ended = true;
			if (holder.activity.pauseNotes.size() > 0) {
				// The view is taken from the head of the queue; the animation passed in is not
				// used to find it.
				final PianoImageView q1 = holder.activity.pauseNotes.get(0);
				q1.clearAnimation();
	
				final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) q1
						.getLayoutParams();
				params.topMargin = holder.activity.noteSpeed;
				q1.offsetX = holder.activity.noteSpeed;
				q1.setLayoutParams(params);
				synchronized (holder.activity.leftNotes) {
					holder.activity.leftNotes.add(q1);
				}
				synchronized (holder.activity.pauseNotes) {
					holder.activity.pauseNotes.remove(q1);
				}
			}
		}
		
	}
	@Override
	public void onAnimationRepeat(final Animation arg0) {
		
	}
	@Override
	public void onAnimationStart(final Animation arg0) {
		
	}

}
