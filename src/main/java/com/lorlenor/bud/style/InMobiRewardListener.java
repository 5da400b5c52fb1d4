/*
 * InMobi interstitial listener whose only active callback is the reward one; all other ad events
 * are ignored.
 */
package com.lorlenor.bud.style;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

class InMobiRewardListener implements
		InMobiInterstitial.InterstitialAdListener {

	final ActivityListview listView;

	InMobiRewardListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void onAdDismissed(final InMobiInterstitial arg0) {

	}

	public void onAdDisplayed(final InMobiInterstitial arg0) {

	}

	public void onAdInteraction(final InMobiInterstitial arg0, final Map arg1) {

	}

	public void onAdLoadFailed(final InMobiInterstitial arg0,
			final InMobiAdRequestStatus arg1) {

	}

	public void onAdLoadSucceeded(final InMobiInterstitial arg0) {

	}

	public void onAdRewardActionCompleted(final InMobiInterstitial arg0,
			final Map arg1) {
		// The reward map's "Coins" entry is parsed as an int and added to the coin balance through
		// addCoins, e.g. "25" adds 25.
		final Object rs = arg1.get("Coins");
		try {
			// A missing or non-numeric entry makes parseInt throw, and the catch then drops the
			// reward.
			ActivityListview.addCoins(Integer.parseInt((rs == null) ? ""
					: rs.toString()), listView);
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void onUserLeftApplication(final InMobiInterstitial arg0) {

	}
}
