/*
 * Wraps a Play Billing client so callers can ask for product details, purchase flows and restores
 * at any time. A request made while the client is not ready waits in pending and is replayed once
 * a connection succeeds. Each successful setup first reports the owned purchases for the current
 * restore SKUs and type, then runs the queued requests in order. Flow results arrive in
 * onPurchasesUpdated, and each purchase is reported with its signature check. After disconnect, no
 * listener call is made and no connection starts; release only drops the connection and the queue.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.config.VpnHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's side of Play Billing: product details, purchases and their restore, reported to one
 * listener. Every purchase must pass the signature check against the app's public key before it
 * counts. No key is shipped, so no purchase verifies.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** The app's Play public key (base64): none is shipped. */
    public static final String PUBLIC_KEY = "";

    /**
     * The default restore list, since restoreSkus starts as it. Arrays.asList makes it fixed-size.
     */
    public static final List<String> SUB_SKUS = Arrays.asList("vpn.subs.week01.premium", "vpn.subs.week01",
            "vpn.subs.month01.premium", "vpn.subs.month01", "vpn.subs.month12.premium", "vpn.subs.month12");

    public interface BillingListener {
        /**
         * Delegates to BillingUtils.dispatchSkuDetails, which does nothing, so a listener that
         * does not override this ignores the details.
         */
        default void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
            BillingUtils.dispatchSkuDetails(this, skuDetails);
        }

        /**
         * On a failed flow, sku is the SKU last passed to purchase, which may be null. purchased
         * is true only when the signature check passed.
         */
        void onPurchaseCompleted(String sku, boolean purchased);

        /**
         * success: skus are the owned SKUs and purchases their verified purchases; else skus are
         * the SKUs asked for and purchases is empty.
         */
        void onPurchasesRestored(List<String> skus, List<Purchase> purchases, boolean success);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client;
    /**
     * Requests waiting for a connection. A successful setup drains it in order; a failed setup or
     * release discards it.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * True between startConnection and its callback. It stops a second connect, and it makes run
     * queue a request even if the client reports ready.
     */
    private boolean connecting;
    private boolean closed;
    /**
     * The last queryPurchases call replaces these SKUs and restoreType, and every later
     * reconnection reports with them again.
     */
    private List<String> restoreSkus = SUB_SKUS;
    private String restoreType = BillingClient.SkuType.SUBS;
    private String purchasingSku;

    /**
     * Connects at once; once connected, the owned purchases are reported (and again on each
     * reconnection after release).
     */
    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        connect();
    }

    public void purchase(SkuDetails skuDetails, String oldSku) {
        run(() -> {
            purchasingSku = skuDetails.getSku();
            BillingResult result = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            // A flow that fails to launch is reported here; a launched flow is reported later by
            // onPurchasesUpdated.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && !closed) {
                listener.onPurchaseCompleted(purchasingSku, false);
            }
        });
    }

    public void queryPurchases(List<String> skus, String type) {
        // These are stored first, so a connection already in progress reports with them when its
        // setup finishes.
        restoreSkus = skus;
        restoreType = type;
        if (client.isReady()) {
            reportPurchases();
        } else {
            connect();
        }
    }

    public void querySkuDetails(List<String> skus, String type) {
        run(() -> client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(),
                (result, details) -> {
                    if (!closed) {
                        // A null list is passed on as an empty list, so the listener never
                        // receives null.
                        listener.onSkuDetailsLoaded(details != null ? details : Collections.emptyList());
                    }
                }));
    }

    /** Ends the connection; the next request connects again. */
    public void release() {
        // Clearing connecting makes a setup callback still in flight return early, so the dropped
        // requests never run.
        pending.clear();
        connecting = false;
        if (client.isReady()) {
            client.endConnection();
        }
    }

    /** Ends the connection for good: the listener hears nothing more. */
    public void disconnect() {
        // Set before release, so connect refuses every later reconnection.
        closed = true;
        release();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (closed) {
            return;
        }
        // A non-OK code, such as a cancelled flow, or a null list gives one failure for the SKU
        // last launched.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener.onPurchaseCompleted(purchasingSku, false);
            return;
        }
        for (Purchase purchase : purchases) {
            listener.onPurchaseCompleted(purchase.getSku(), isVerified(purchase));
        }
    }

    private void reportPurchases() {
        Purchase.PurchasesResult result = client.queryPurchases(restoreType);
        List<String> owned = new ArrayList<>();
        List<Purchase> verified = new ArrayList<>();
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                // A purchase counts only if its SKU is being restored and its signature verifies.
                // A SKU owned twice is added twice.
                if (restoreSkus.contains(purchase.getSku()) && isVerified(purchase)) {
                    owned.add(purchase.getSku());
                    verified.add(purchase);
                }
            }
        }
        if (!closed) {
            // When nothing is owned, the listener gets the requested SKUs, an empty list and
            // false. For example, restoring SUB_SKUS with one verified vpn.subs.month01 purchase
            // gives that one SKU, its purchase and true.
            listener.onPurchasesRestored(owned.isEmpty() ? restoreSkus : owned, verified, !owned.isEmpty());
        }
    }

    private static boolean isVerified(Purchase purchase) {
        try {
            // Checks the purchase's original JSON against its signature with PUBLIC_KEY. An
            // IOException counts as unverified.
            return VpnHelpers.verifySignature(PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature());
        } catch (IOException e) {
            return false;
        }
    }

    private void run(Runnable request) {
        // While a connection is starting, the request is queued, so it runs after that setup's
        // reportPurchases.
        if (client.isReady() && !connecting) {
            request.run();
        } else {
            pending.add(request);
            connect();
        }
    }

    private void connect() {
        if (connecting || closed) {
            return;
        }
        connecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A release after startConnection clears connecting, so this result is ignored.
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // After a failed setup, the queued requests are dropped without any listener
                    // call.
                    pending.clear();
                    return;
                }
                reportPurchases();
                // The loop runs over a copy, so a request that adds to pending while it runs does
                // not disturb the iteration.
                List<Runnable> requests = new ArrayList<>(pending);
                pending.clear();
                for (Runnable request : requests) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Requests already queued stay queued until a later connect succeeds.
                connecting = false;
            }
        });
    }
}
