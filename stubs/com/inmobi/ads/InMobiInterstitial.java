// Stand-in for the InMobi interstitial ad. Nothing is loaded and no network is called: it is never
// ready, show() and load() do nothing, and no listener is ever told of a reward.
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public class InMobiInterstitial {

	/** Callbacks of the interstitial; the stand-in never calls them. */
	public interface InterstitialAdListener {
		void onAdDismissed(InMobiInterstitial ad);

		void onAdDisplayed(InMobiInterstitial ad);

		void onAdInteraction(InMobiInterstitial ad, Map params);

		void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

		void onAdLoadSucceeded(InMobiInterstitial ad);

		void onAdRewardActionCompleted(InMobiInterstitial ad, Map rewards);

		void onUserLeftApplication(InMobiInterstitial ad);
	}

	/** The SDK's constructor (context, placement id, listener); the listener is kept, never called. */
	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
		this.listener = listener;
	}

	private final InterstitialAdListener listener;

	public boolean isReady() {
		return false;
	}

	public void show() {
	}

	/**
	 * InMobi's load() fetches an ad and then calls onAdLoadSucceeded or onAdLoadFailed; this stub
	 * calls neither.
	 */
	public void load() {
	}
}
