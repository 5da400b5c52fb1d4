// Stand-in for the sheet-music library's error report: shows the message in a dialog with an OK
// button.
package com.midisheetmusic;

import android.app.AlertDialog;
import android.content.Context;

public class g {

	public static void a(String message, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", null)
				.create()
				.show();
	}
}
