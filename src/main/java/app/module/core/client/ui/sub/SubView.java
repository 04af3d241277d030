package app.module.core.client.ui.sub;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.vpn.client.core.ui.mvp.MvpView;

/**
 * The subscription screen: the plans, a purchase's outcome and a restore's.
 */
public interface SubView extends MvpView {
    void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);

    void onPurchaseResult(String sku, boolean success);

    void onRestoreResult(List<String> skus, boolean success);
}
