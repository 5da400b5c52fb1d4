// Stand-in for the Google Mobile Ads listener base class. No ad is loaded, so nothing calls it.
package com.google.android.gms.ads;

public abstract class a_2 {

	/** Called when an ad is closed; does nothing unless overridden. */
	public void c() {
	}
}
