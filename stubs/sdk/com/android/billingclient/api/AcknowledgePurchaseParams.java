/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): the token of the purchase to acknowledge. */
package com.android.billingclient.api;

/**
 * Unlike Play Billing, whose build throws IllegalArgumentException when no token was set, this
 * build accepts a missing token and keeps null.
 */
public final class AcknowledgePurchaseParams {

    private String purchaseToken;

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
