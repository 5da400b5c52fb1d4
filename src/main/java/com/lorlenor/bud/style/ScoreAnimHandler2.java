/*
 * Refreshes the coin display whenever any message arrives. It writes the current blockHeight to
 * coinText. On both coinText and goldIcon it plays a one-second set that slides in from
 * slideDistance to the left while growing from zero to full size around the centre. It also calls
 * showCoinEffect(0) and rebinds the list row stored in animatingPosition, such as the row that
 * PlayClickListener just charged.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class ScoreAnimHandler2 extends Handler {
    final ActivityListview listview;

	ScoreAnimHandler2(ActivityListview l) {
		listview = l;
	}

	public void handleMessage(Message m) {
		super.handleMessage(m);

		int gold = MyiApplication.blockHeight;
		ActivityListview.coinText.setText(String.valueOf(gold));

		Animation alphaanime = new TranslateAnimation(-listview.slideDistance,
				0, 0, 0);
		alphaanime.setDuration(1000);

		Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1000);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaanime);
		animationSet.addAnimation(scaleAnimation);

		// With fill off, the views keep no transformed state once the set ends.
		animationSet.setFillEnabled(false);
		animationSet.setFillAfter(false);

		ActivityListview.coinText.startAnimation(animationSet);
		ActivityListview.showCoinEffect(0);

		listview.goldIcon.startAnimation(animationSet);

		int location = listview.animatingPosition;
		int x1 = listview.listView.getFirstVisiblePosition();
		// The child index is the position minus the first visible position; getView then redraws
		// that child with current data.
		View v1 = listview.listView.getChildAt(location - x1);
		listview.listView.getAdapter().getView(location, v1, listview.listView);
	}
}
