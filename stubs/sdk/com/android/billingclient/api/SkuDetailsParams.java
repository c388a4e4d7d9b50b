/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): the skus and the sku type to query. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    private List<String> skusList;
    private String skuType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            // A missing sku list becomes empty and a missing type stays null; Play Billing 4
            // throws IllegalArgumentException for either.
            params.skusList = skusList == null ? new ArrayList<>() : skusList;
            params.skuType = skuType;
            return params;
        }
    }
}
