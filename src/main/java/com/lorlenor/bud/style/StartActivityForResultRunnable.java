/*
 * Deferred call that starts the activity's intent field for a result, with request code 0.
 */
package com.lorlenor.bud.style;

class StartActivityForResultRunnable implements Runnable {
	final ActivityListview listView;

	StartActivityForResultRunnable(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void run() {
		listView.startActivityForResult(listView.intent, 0);
	}
}
