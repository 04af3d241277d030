/*
 * A singleton, created lazily through Holder, that logs the analytics event
 * inapp/purchase/success.
 */
package app.module.core.client.tracking.purchase;

import event.logging.FirebaseEventLogger;

/**
 * Records completed purchases with the app's analytics.
 */
public class PurchaseTracker {

    public void onPurchaseSuccess() {
        FirebaseEventLogger.LoggerHolder.INSTANCE.logEvent("inapp", "purchase", "success");
    }

    public static final class Holder {
        public static final PurchaseTracker INSTANCE = new PurchaseTracker();
    }
}
