/*
 * Toggles TwoRowSYNCActivity's pause state. When stopped, it dismisses the dialog, sets isRunning
 * and restarts each animation in pendingNotes. When running, it only clears isRunning. Either way
 * the static miss, combo and perfect counters are zeroed, while noteCount is kept.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

class PlayAgainClickListener implements View.OnClickListener {
	final TwoRowSYNCActivity activity;
	private final Dialog dialog;

	PlayAgainClickListener(TwoRowSYNCActivity activity, Dialog pDialog) {
		this.activity = activity;
		this.dialog = pDialog;
	}

	public void onClick(View pView) {
		TwoRowSYNCActivity.missCount = 0;
		TwoRowSYNCActivity.comboCount = 0;
		TwoRowSYNCActivity.perfectCount = 0;
		if(!this.activity.isRunning) {
			this.dialog.dismiss();
			this.activity.isRunning = true;
			// Locks pendingNotes while walking it, as the other handlers do with their note lists.
			synchronized(this.activity.pendingNotes) {
				Iterator it = this.activity.pendingNotes.iterator();

				while(it.hasNext()) {
					PianoImageView pb = (PianoImageView) it.next();
					pb.getAnimation().start();
				}
			}
		} else {
			this.activity.isRunning = false;
		}

	}
}
