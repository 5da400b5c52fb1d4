/*
 * Shares the game's message through the system chooser of apps that can send plain text.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.view.View;

/**
 * The main menu's corner button: shares the game's message through the apps that can send text.
 */
class MenuButtonListener implements View.OnClickListener {
	final ShowTimeActivity activity;

	MenuButtonListener(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View pView) {
		// While exitDialogShown is true, taps do nothing.
		if (!this.activity.exitDialogShown) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, ShowTimeActivity.shareMessage);
			this.activity.startActivity(Intent.createChooser(send, null));
		}
	}
}
