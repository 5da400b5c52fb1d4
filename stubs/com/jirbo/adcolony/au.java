// Stand-in for the AdColony SDK's rewarded video ad. Each step of the builder chain returns the
// same object, and showing it does nothing: no ad is shown and no reward is reported.
package com.jirbo.adcolony;

public class au {
	private ac listener;

	public au f() {
		return this;
	}

	public au g() {
		return this;
	}

	/** Keeps the listener; it is never called back. */
	public au a(ac listener) {
		this.listener = listener;
		return this;
	}

	/** Show: nothing to show. */
	public void l() {
	}
}
