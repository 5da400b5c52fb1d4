/*
 * Runs once billing setup reports back. It logs a failed setup and then reads the owned in-app
 * items from the shared billing service. For each purchased energy or gold item, it passes the
 * purchase token to b on the shared i object. When that call returns 0, the matching saved token
 * is reset to "noPurchase".
 */
package com.lorlenor.bud.style;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BillingSetupListener implements com.a.a.a.a.d_2 {
	final ActivityListview listView;

	BillingSetupListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void a(com.a.a.a.a.e result) {
		if (!result.b()) {
			// Oh noes, there was a problem.
			Log.e("abc", "Problem setting up In-app Billing: " + result);
		}

		// Even after a failed setup, the query still runs; the only guard is a non-null
		// billingService.
		if (ActivityListview.billingService != null) {
			Bundle ownedItems;
			try {
				ownedItems = com.a.a.a.a.a_2.i.a(3,
						listView.getPackageName(), "inapp", (String) null);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					ownedItems.getString("INAPP_CONTINUATION_TOKEN");

					for (int i = 0; i < purchaseDataList.size(); ++i) {
						String purchaseData = purchaseDataList.get(i);
						JSONObject o = new JSONObject(purchaseData);
						int purchaseState = o.optInt("purchaseState");
						// A purchaseState of 0 picks purchased items; items in any other state are
						// skipped.
						if (purchaseState == 0) {
							String purchaseToken = o
									.optString("purchaseToken");
							String productid = o.getString("productId");
							// Only the product ids bud_energylife and bud_goldcoin are handled;
							// other ids are ignored.
							if (productid.equals("bud_energylife")) {
								response = com.a.a.a.a.a_2.i
										.b(3,
												listView.getPackageName(),
												purchaseToken);
								if (response == 0)
									MyiApplication.saveEnergyToken("noPurchase");
							} else if (productid.equals("bud_goldcoin")
									&& (response = com.a.a.a.a.a_2.i
											.b(3, listView.getPackageName(),
													purchaseToken)) == 0)
								MyiApplication.saveGoldToken("noPurchase");
						}
					}
				}
			} catch (final RemoteException e) {
				// A remote failure or malformed JSON ends the loop, so items after it are left
				// unprocessed.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
