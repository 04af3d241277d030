/*
 * Presenter for the purchase screen that acts as its own billing listener. It creates the
 * BillingManager, passes loaded SKU details to BillingUtils, and on restored purchases updates the
 * stored in-app pro flag, the SKU and the view. The restore result is handled on the Android main
 * thread, and its subscription is kept in disposables.
 */
package app.home.presenter;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;
import app.billing.BillingUtils;
import app.config.AppSettings;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 购买，监听器
 */
public class PurchasePresenter extends BasePresenter<PurchaseView> implements BillingManager.BillingListener {

    //付费管理器
    public BillingManager billing;

    public PurchasePresenter(Activity activity) {
        //创建BillingManager作为返回值初始化billing
        this.billing = new BillingManager(activity, this);
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skus) {
        BillingUtils.dispatchSkuDetails(this, skus);
    }
    @Override
    public void onPurchaseCompleted(String sku, boolean purchased) {
    }
    @Override
    public void onPurchasesRestored(List<String> some, List<Purchase> purchases, boolean success) {

        // Only product ids in the six-id list below are handled; other ids and a null list are
        // ignored. Each item must be a String.
        this.disposables.add(Single.just(some)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) productList -> {
                    if (productList != null) {
                        for (Object item : productList) {
                            String productId = (String) item;
                            switch(productId) {
                                case "vpn.subs.week01.premium":
                                case "vpn.subs.month01.premium":
                                case "vpn.subs.month12.premium":
                                case "vpn.subs.week01":
                                case "vpn.subs.month01":
                                case "vpn.subs.month12":
                                    PurchaseView view = this.view;
                                    if (view != null) {
                                        view.setPurchased(success);
                                        // This check runs before setInAppPro overwrites the flag:
                                        // a failed restore for a user still marked pro shows that
                                        // SKU as selected and clears the stored id.
                                        if (AppSettings.isInAppPro() && !success) {
                                            view.setSelectedSku(productId);
                                            AppSettings.setInAppSkuId(null);
                                        }
                                    }
                                    // Runs even with no view attached. When several ids match,
                                    // each repeats this step, so on success the last id is the one
                                    // stored.
                                    AppSettings.setInAppPro(success);
                                    if (success) {
                                        AppSettings.setInAppSkuId(productId);
                                    }
                                    break;
                            }
                        }
                    }
                }));
    }
}
