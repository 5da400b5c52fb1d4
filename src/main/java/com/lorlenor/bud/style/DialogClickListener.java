/*
 * Reads and writes the activity's shared running flag on each click. A stopped game closes the
 * dialog, sets running, and calls start on the current animation of every view in holdNotes while
 * holding that list's lock. A running game only clears the flag and leaves the dialog open.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

/**
 * Either resumes (dismisses the dialog and restarts the held animations) or pauses.
 */
class DialogClickListener implements View.OnClickListener {

	final AccleratorSYNCActivity activity;

	private final Dialog dialog;

	DialogClickListener(final AccleratorSYNCActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		if (activity.running == false) {
			dialog.dismiss();
			activity.running = true;
			synchronized (activity.holdNotes) {
				for (final PianoImageView temp : activity.holdNotes) {
					temp.getAnimation().start();
				}
			}
		} else {
			activity.running = false;
		}
	}
}
