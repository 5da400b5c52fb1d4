/*
 * Makes the same call as the energy check, but a result of 0 resets the saved gold token to
 * "noPurchase". It does nothing while i is null, and a remote failure is only printed.
 */
package com.lorlenor.bud.style;

import android.os.RemoteException;

class RestorePurchaseRunnable implements Runnable {
	final ActivityListview listView;
	private final String productId;

	RestorePurchaseRunnable(ActivityListview listView, final String productId) {
		this.listView = listView;
		this.productId = productId;
	}

	public void run() {
			try {
				if (com.a.a.a.a.a_2.i != null) {
					final int response = com.a.a.a.a.a_2.i
							.b(3, listView.getPackageName(), productId);
					if (response == 0) {
						MyiApplication.saveGoldToken("noPurchase");
					}
				}
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
}
