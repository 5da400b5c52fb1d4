/*
 * Forwards the icon's taps to one ToggleClickListener built for the same list screen, reading
 * listView.isPlaying at each tap, so the check follows whatever the flag holds at that moment.
 */
package com.lorlenor.bud.style;

import android.view.View;

/**
 * The song list's note icon: while a preview plays, a tap goes to ToggleClickListener, which stops
 * it; with nothing playing the tap does nothing.
 */
class PreviewIconClickListener implements View.OnClickListener {
	final ActivityListview listView;
	final ToggleClickListener toggle;

	PreviewIconClickListener(final ActivityListview activityListview) {
		listView = activityListview;
		toggle = new ToggleClickListener(activityListview);
	}

	public void onClick(final View v) {
		if (listView.isPlaying)
			toggle.onClick(v);
	}
}
