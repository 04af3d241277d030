/*
 * The plan row for the yearly subscription, which adds a saving note once both the yearly and the
 * monthly prices are known.
 */
package com.dradatro.app.ads.purchase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.pro.R;

import app.module.core.billing.sku.view.SkuItemView;

/**
 * The yearly plan; with the monthly plan's details it shows what a year saves against twelve
 * months.
 */
public class IapSkuItemYear extends SkuItemView {
    private SkuDetails monthlySkuDetails;

    public IapSkuItemYear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleResId() {
        return R.string.billing_plan_year;
    }

    public void setMonthlySkuDetails(SkuDetails monthlySkuDetails) {
        this.monthlySkuDetails = monthlySkuDetails;
        // Either setter may come first; showSaving waits until both details are set.
        showSaving();
    }

    @Override
    public void setSkuDetails(SkuDetails skuDetails) {
        super.setSkuDetails(skuDetails);
        showSaving();
    }

    private void showSaving() {
        if (monthlySkuDetails == null || getSkuDetails() == null) {
            return;
        }
        long twelveMonths = monthlySkuDetails.getPriceAmountMicros() * 12;
        // No note when the monthly price is zero (which also keeps the division below safe) or the
        // year is not cheaper; the note then keeps its previous text.
        if (twelveMonths > 0 && getSkuDetails().getPriceAmountMicros() < twelveMonths) {
            // Example: monthly 4,990,000 micros gives 59,880,000 for twelve months; a yearly
            // 29,990,000 gives 2,999,000,000 / 59,880,000 = 50 in integer division, so 50 percent
            // saved.
            long percent = 100 - getSkuDetails().getPriceAmountMicros() * 100 / twelveMonths;
            noteView.setText(getResources().getString(R.string.billing_year_saving, percent));
        }
    }
}
