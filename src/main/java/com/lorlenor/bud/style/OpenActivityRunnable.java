/*
 * Deferred call that starts the list activity's current intent field when run.
 */
package com.lorlenor.bud.style;

class OpenActivityRunnable implements Runnable {
	final ActivityListview listView;

	OpenActivityRunnable(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void run() {
		listView.startActivity(listView.intent);
	}
}
