/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): what a purchase flow is started with. */
package com.android.billingclient.api;

public class BillingFlowParams {

    private String obfuscatedAccountId;
    private SkuDetails skuDetails;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Builds without sku details, though Play Billing 4 throws IllegalArgumentException then.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
