/*
 * Buy-dialog click handler. With at least 20 coins in MyiApplication.blockHeight it calls
 * chargeHint with 10; otherwise it closes the buy dialog and reports the coin shortage.
 */
package com.lorlenor.bud.style;

import android.content.Context;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	private final Context context;

	DismissDialogClickListener(final Context context) {
		this.context = context;
	}

	public void onClick(final View v) {
		if (MyiApplication.blockHeight >= 20) {
			ActivityListview.chargeHint(10, context);
		} else {
			ActivityListview.buyDialog.dismiss();
			ActivityListview.showCoinShortage(context);
		}
	}
}
