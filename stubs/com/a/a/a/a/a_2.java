// Stand-in for the in-app billing service the app queries through the static field i. It answers
// "unpaid": no store and no network are contacted, the owned-items list is empty (not null), and
// consuming anything fails with "item not owned". Only a test's own call to setOwnedForTest can put
// purchases in the list; consuming one of those by its purchase token then succeeds and removes it.
package com.a.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final int RESULT_OK = 0;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	/** The service handle the app calls. */
	public static a_2 i = new a_2();

	/** Purchase data JSON strings, one per owned item; empty unless a test sets it. */
	private final List<String> owned = new ArrayList<String>();

	/** For tests only: replaces the owned purchases (JSON with productId, purchaseToken, purchaseState). */
	public static void setOwnedForTest(List<String> purchaseDataJson) {
		a_2 service = i;
		synchronized (service) {
			service.owned.clear();
			if (purchaseDataJson != null) {
				service.owned.addAll(purchaseDataJson);
			}
		}
	}

	/** The owned items of the given type, in the bundle keys the app reads. */
	public synchronized Bundle a(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException {
		Bundle bundle = new Bundle();
		// Only "inapp" gets an answer here; the Play billing service also lists "subs" purchases
		// for API version 3 and up.
		if (apiVersion < 3 || !"inapp".equals(type)) {
			bundle.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return bundle;
		}
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String json : owned) {
			data.add(json);
			items.add(field(json, "productId"));
			// Every signature is empty here, while the Play billing service returns a signature
			// for each purchase data string.
			signatures.add("");
		}
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	/** Consumes the owned purchase with this token: 0 and removed if owned, otherwise "item not owned". */
	public synchronized int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
		if (purchaseToken == null || purchaseToken.length() == 0) {
			return RESULT_DEVELOPER_ERROR;
		}
		for (int k = 0; k < owned.size(); k++) {
			if (purchaseToken.equals(field(owned.get(k), "purchaseToken"))) {
				owned.remove(k);
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (JSONException e) {
			return "";
		}
	}
}
