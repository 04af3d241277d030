/*
 * The plan row for the weekly subscription; SkuItemView does the rest, this class only supplies
 * the title.
 */
package com.dradatro.app.ads.purchase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.app.any.vpn.pro.R;

import app.module.core.billing.sku.view.SkuItemView;

/**
 * The weekly plan.
 */
public class IapSkuItemWeek extends SkuItemView {
    public IapSkuItemWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleResId() {
        return R.string.billing_plan_week;
    }
}
