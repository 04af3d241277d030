/*
 * Shows when the user's subscription runs out by asking the billing helper for owned subscriptions
 * and turning the answer into an expiry date and a message. setUpContent creates the
 * BillingManager with this activity as its listener. Each resume and each tap on the restore
 * button calls restorePurchase, which queries the six subscription SKUs. When onPurchasesRestored
 * is called, it adds one weekly, monthly or yearly period to the first purchase's time and writes
 * the date and message into the two bound text views on the main thread. The helper is
 * disconnected in onDestroy.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.annotation.SuppressLint;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.pro.R;

import lib.vpn.client.core.ui.BaseActivity;
import app.billing.BillingManager;
import app.billing.BillingUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AccountActivity extends BaseActivity implements BillingManager.BillingListener {

    /**
     * One static instance for every activity, formatting the expiry as two-digit month, two-digit
     * day and four-digit year joined by dashes.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

    @BindView(R.id.rq)
    public TextView validText;
    @BindView(R.id.au)
    public TextView accountText;

    /**
     * Created in setUpContent and read by restorePurchase and onDestroy, which both check it for
     * null.
     */
    public BillingManager billingHelper;

    @Override
    public int getTitleResId() {
        return R.string.a4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }

    @Override
    public void setUpContent() {
        billingHelper = new BillingManager(this, this);
    }

    @Override
    public void onPurchasesRestored(List<String> skuList, List<Purchase> purchases, boolean optimized) {
        // These defaults are what the views show when no usable purchase arrives.
        String dateValidStr = "xx.xx.xxxx";
        int accountMsgResId = R.string.a7;

        // Only the first purchase in the list is read. A false optimized flag, or a null or empty
        // list, goes to the toast branch and keeps the defaults.
        if (optimized && purchases != null && !purchases.isEmpty()) {
            final Purchase purchase = purchases.get(0);
            long purchaseTime = purchase.getPurchaseTime();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(purchaseTime);

            // 0/1: weekly, 2/3: monthly, 4/5: yearly subscription
            int skuType = -1;
            String skuValue = purchase.getSku();
            // A SKU outside these six leaves skuType at -1, so no period is added. The date shown
            // is then the purchase day itself and the message stays R.string.a7.
            switch (skuValue) {
                case "vpn.subs.week01.premium":
                    skuType = 0;
                    break;
                case "vpn.subs.week01":
                    skuType = 1;
                    break;
                case "vpn.subs.month01.premium":
                    skuType = 2;
                    break;
                case "vpn.subs.month01":
                    skuType = 3;
                    break;
                case "vpn.subs.month12.premium":
                    skuType = 4;
                    break;
                case "vpn.subs.month12":
                    skuType = 5;
                    break;
            }

            // The expiry date is the purchase time plus one subscription period
            if (skuType == 0 || skuType == 1) {
                // Calendar.add rolls over month ends, so the 28th of a 30-day month plus 7 days
                // gives the 5th of the next month.
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                accountMsgResId = R.string.a9;
            } else if (skuType == 3 || skuType == 2) {
                // Calendar clamps the day when the next month is shorter, so a purchase on the
                // 31st expires on the last day of the following month.
                calendar.add(Calendar.MONTH, 1);
                accountMsgResId = R.string.a9;
            } else if (skuType == 5 || skuType == 4) {
                // Adding a year to the 29th of February gives the 28th of February in the next
                // year.
                calendar.add(Calendar.YEAR, 1);
                accountMsgResId = R.string.a9;
            }

            dateValidStr = dateFormat.format(calendar.getTimeInMillis());

        } else {
            // The views are still updated below, with the placeholder date and R.string.a7.
            Toast.makeText(this, R.string.nj, Toast.LENGTH_SHORT).show();
        }

        // The copies are needed because the lambda below can only capture effectively final
        // locals, and dateValidStr is reassigned above.
        String finalDateValidStr = dateValidStr;
        final int finalAccountMsgResId = accountMsgResId;

        // Moves the view updates onto the main thread, whichever thread delivered the callback.
        Single.just(finalDateValidStr).observeOn(AndroidSchedulers.mainThread()).subscribe(dateText -> {
            validText.setText(dateText);
            accountText.setText(finalAccountMsgResId);
        });
    }

    @Override
    public void onPurchaseCompleted(String item, boolean status) {

    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
        // Hands the loaded details on to BillingUtils unchanged.
        BillingUtils.dispatchSkuDetails(this, skuDetails);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because billingHelper is only assigned in setUpContent.
        if (billingHelper != null) billingHelper.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePurchase();
    }

    /**
     * Also runs on every resume. It does nothing until setUpContent has created the billing
     * helper.
     */
    @OnClick(R.id.ro)
    public void restorePurchase() {
        if (billingHelper != null) {
            // The same six SKUs that onPurchasesRestored maps to periods, so adding a plan means
            // changing both places.
            List<String> skuList = Arrays.asList("vpn.subs.week01.premium", "vpn.subs.week01",
                    "vpn.subs.month01.premium", "vpn.subs.month01", "vpn.subs.month12.premium", "vpn.subs.month12");
            billingHelper.queryPurchases(skuList, BillingClient.SkuType.SUBS);
        }
    }
}
