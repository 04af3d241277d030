// Stand-in for the Play Billing service (the served billing library lacks what the app calls, and
// no Play Store runs here). It answers unpaid: product details come from stubs/data/skus.json, a
// purchase flow always ends as cancelled by the user, and a purchase query finds nothing.
// Answers reach the caller on the main thread, as the service's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import stubs.api.StubData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ERROR = 6;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        BillingResult result;
        try {
            JSONArray all = new JSONArray(new StubData().text("skus.json"));
            for (int i = 0; i < all.length(); i++) {
                SkuDetails details = new SkuDetails(all.getJSONObject(i).toString());
                if (params.skus.contains(details.getSku()) && params.type.equals(details.getType())) {
                    found.add(details);
                }
            }
            result = new BillingResult(BillingResponseCode.OK);
        } catch (RuntimeException | JSONException e) {
            result = new BillingResult(BillingResponseCode.ERROR);
        }
        BillingResult answer = result;
        main.post(() -> responseListener.onSkuDetailsResponse(answer, found));
    }

    /**
     * No payment can be made here: the flow opens and ends as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE);
        }
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Nothing was ever bought here.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE;
        return new Purchase.PurchasesResult(new BillingResult(code), Collections.emptyList());
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
