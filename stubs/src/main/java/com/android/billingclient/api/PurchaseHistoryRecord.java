// Stand-in for Google Play Billing's PurchaseHistoryRecord: one past purchase read from its JSON.
// The stand-in BillingClient's history is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseHistoryRecord {
    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + json;
    }
}
