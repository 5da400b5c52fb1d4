/*
 * Ad event callback that asks the owning list activity to refresh its ad state when c is called.
 */
package com.lorlenor.bud.style;

class AdEventListener extends com.google.android.gms.ads.a_2 {
	final ActivityListview listView;

	AdEventListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void c() {
		listView.refreshAdState();
	}
}
