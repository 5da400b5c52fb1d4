/*
 * When the count animation ends, the shared life label is set to MyiApplication.blockWidth, so the
 * number changes only after the animation has played.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

class CountUpdateListener implements Animation.AnimationListener {
	final ActivityListview listView;

	CountUpdateListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void onAnimationEnd(Animation arg0) {
		ActivityListview.lifeText.setText(String.valueOf(MyiApplication.blockWidth));
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
