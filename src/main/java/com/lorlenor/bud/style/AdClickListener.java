/*
 * Click handler for the ad button that hides the shared ad dialog, then tries the AdColony zone
 * first and the interstitial ad second.
 */
package com.lorlenor.bud.style;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class AdClickListener implements View.OnClickListener {
	private final Context context;

	AdClickListener(final Context context) {
		this.context = context;
	}

	public void onClick(final View v) {
		ActivityListview.adDialog.hide();
		if(com.jirbo.adcolony.u.c("YOUR_ADCOLONY_ZONE_ID").equals("active"))
			new com.jirbo.adcolony.au().f().g().a(((com.jirbo.adcolony.ac) this.context)).l();
		else if(ActivityListview.interstitialAd.isReady())
			ActivityListview.interstitialAd.show();
		else{
			// Loading now means a later click may find the interstitial ready.
			ActivityListview.interstitialAd.load();
			Toast.makeText(context, "sorry,no AD now", Toast.LENGTH_LONG)
			.show();
		}
	}
}
