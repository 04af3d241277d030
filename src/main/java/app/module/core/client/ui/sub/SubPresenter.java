/*
 * The subscription screen's presenter. It owns a BillingManager, which connects on construction,
 * and forwards that manager's callbacks to the attached view. A callback that arrives while no
 * view is attached is dropped.
 */
package app.module.core.client.ui.sub;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.billing.BillingManager;

/**
 * Loads the subscription plans and passes purchases and restores on to the screen. Only a
 * restore that the user asked for is reported to the screen.
 */
public class SubPresenter extends BasePresenter<SubView> implements BillingManager.BillingListener {

    public BillingManager billingHelper;
    /**
     * Set by restorePurchases. While it is clear, the report sent on each connection never reaches
     * the view.
     */
    private boolean restoring;

    public SubPresenter(Activity activity) {
        billingHelper = new BillingManager(activity, this);
    }

    @Override
    public void loadSkuDetails() {
        billingHelper.querySkuDetails(BillingManager.SUB_SKUS, BillingClient.SkuType.SUBS);
    }

    @Override
    public void restorePurchases() {
        restoring = true;
        billingHelper.queryPurchases(BillingManager.SUB_SKUS, BillingClient.SkuType.SUBS);
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
        if (view != null) {
            view.onSkuDetailsLoaded(skuDetails);
        }
    }

    @Override
    public void onPurchaseCompleted(String sku, boolean purchased) {
        if (view != null) {
            view.onPurchaseResult(sku, purchased);
        }
    }

    @Override
    public void onPurchasesRestored(List<String> skus, List<Purchase> purchases, boolean success) {
        // A result that arrives with no view attached leaves restoring set, so the next report
        // still reaches the view once one is attached.
        if (restoring && view != null) {
            restoring = false;
            view.onRestoreResult(skus, success);
        }
    }
}
