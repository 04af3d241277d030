/*
 * Wires the rate prompt's three buttons from a root view and clears them on unbind. Butterknife's
 * findRequiredViewAsType throws when an id is missing or has the wrong type.
 */
package com.dradatro.app.anyvpn.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class RateUsActivity_ViewBinding implements Unbinder {
    public RateUsActivity target;

    public RateUsActivity_ViewBinding(RateUsActivity target, View source) {
        this.target = target;
        target.rateNextBtn = Utils.findRequiredViewAsType(source, R.id.mc, "field 'rateNextBtn'", Button.class);
        target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.h2, "field 'feedbackBtn'", Button.class);
        target.rateBtn = Utils.findRequiredViewAsType(source, R.id.m_, "field 'rateBtn'", Button.class);
    }

    @Override
    public void unbind() {
        RateUsActivity activity = target;
        // Clearing the target first makes a second unbind throw instead of nulling the fields
        // again.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.rateNextBtn = null;
        activity.feedbackBtn = null;
        activity.rateBtn = null;
    }
}
