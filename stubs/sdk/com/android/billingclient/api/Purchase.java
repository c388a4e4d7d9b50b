/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): a purchase, read from its JSON.
 * Fields read: "purchaseToken", "acknowledged", and "purchaseState" holding the value getPurchaseState
 * answers (1 purchased, 2 pending; 1 when absent). Only tests make these (see BillingClient.setTestPurchases). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        // Returns the JSON value as is; the library maps 4 to 2 and all others to 1.
        return json.optInt("purchaseState", 1);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
