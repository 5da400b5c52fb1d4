/*
 * On each message, while isRunning is true, sets the progress bar to the static noteCount. It then
 * re-adds every view in fallingNotes and missedNotes to gameLayout with that view's own layout
 * params, so their current margins are laid out again.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.Iterator;

class LayoutRefreshHandler2 extends Handler {
	final TwoRowSYNCActivity activity;

	LayoutRefreshHandler2(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(this.activity.isRunning) {
			this.activity.progressBar.setProgress(TwoRowSYNCActivity.noteCount);
			// Holds the same list locks that NoteUpdateHandler holds while it removes entries from
			// these lists.
			synchronized(this.activity.fallingNotes) {
				Iterator it = this.activity.fallingNotes.iterator();

				while(it.hasNext()) {
					PianoImageView pb = (PianoImageView)it.next();
					this.activity.gameLayout.removeView(pb);
					FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams)pb.getLayoutParams();
					ll.topMargin = ll.topMargin;
					// The view is removed first because ViewGroup.addView rejects a child that
					// already has a parent.
					this.activity.gameLayout.addView(pb, ll);
				}
			}

			synchronized(this.activity.missedNotes) {
				Iterator it = this.activity.missedNotes.iterator();

				while(it.hasNext()) {
					PianoImageView pb = (PianoImageView)it.next();
					FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams)pb.getLayoutParams();
					ll.topMargin = ll.topMargin;
					this.activity.gameLayout.removeView(pb);
					this.activity.gameLayout.addView(pb, ll);
				}
			}
		}

	}
}
