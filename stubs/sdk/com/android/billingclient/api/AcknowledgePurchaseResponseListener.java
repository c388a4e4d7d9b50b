/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): listener. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
