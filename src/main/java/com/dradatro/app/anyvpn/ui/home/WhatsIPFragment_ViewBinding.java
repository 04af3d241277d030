/*
 * Wires the views of WhatsIPFragment by id and releases them on unbind. The constructor assigns
 * the three bound fields and routes taps on the info block to onViewClicked. unbind clears those
 * fields and the listener, and a second unbind throws because target is already null.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class WhatsIPFragment_ViewBinding implements Unbinder {
    public WhatsIPFragment target;

    /**
     * Kept apart from target.ipInfoLayout so unbind can still remove the click listener after the
     * fragment's fields are cleared.
     */
    public View ipInfoView;

    public WhatsIPFragment_ViewBinding(final WhatsIPFragment target, View source) {
        this.target = target;

        target.tvLocationBtn = Utils.findRequiredViewAsType(source, R.id.ra, "field 'tvLocationBtn'", TextView.class);
        target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.rb, "field 'tvLocationTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib, "field 'ipInfoLayout' and method 'onViewClicked'");
        target.ipInfoLayout = Utils.castView(view, R.id.ib, "field 'ipInfoLayout'", RelativeLayout.class);
        ipInfoView = view;
        // The debouncing listener drops repeat taps that arrive too quickly, so a burst of taps
        // opens LocationActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WhatsIPFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLocationBtn = null;
        target.tvLocationTitle = null;
        target.ipInfoLayout = null;

        ipInfoView.setOnClickListener(null);
        ipInfoView = null;
    }
}
