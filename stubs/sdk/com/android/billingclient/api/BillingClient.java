/* Stand-in for Google Play Billing 4.x (com.android.billingclient:billing, not served here): answers unpaid.
 * Connecting, querying and acknowledging/consuming answer OK; a purchase flow reports "cancelled by
 * the user" (code 1) unless a test has set purchases with setTestPurchases. Listeners are called on
 * the main thread, as the real client does. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static List<Purchase> testPurchases;

    /** For tests only (the app never calls it): the purchases the next purchase flow reports as bought. */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? null : new ArrayList<>(purchases);
    }

    private static synchronized List<Purchase> takeTestPurchases() {
        List<Purchase> purchases = testPurchases;
        testPurchases = null;
        return purchases;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context and enablePendingPurchases are ignored, and a missing listener is accepted;
         * Play Billing 4 throws IllegalArgumentException without a listener or pending purchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Every requested sku comes back, holding only its id and type; Play Billing
                // returns only the skus the store knows, with their prices.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(0, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = takeTestPurchases();
        mainHandler.post(() -> {
            if (purchasesUpdatedListener == null) {
                return;
            }
            if (purchases != null && !purchases.isEmpty()) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0, ""), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null);
            }
        });
        return new BillingResult(0, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(0, "")));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(0, ""), params.getPurchaseToken()));
    }
}
