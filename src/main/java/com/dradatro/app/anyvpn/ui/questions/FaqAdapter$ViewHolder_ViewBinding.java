/*
 * Binds a FAQ row holder's text field to the required text view inside that row, which the
 * holder's constructor triggers through ButterKnife; unbind clears it once and throws if it is
 * called again.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class FaqAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FaqAdapter.ViewHolder target;

    public FaqAdapter$ViewHolder_ViewBinding(FaqAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvFaq = Utils.findRequiredViewAsType(source, R.id.gz, "field 'tvFaq'", TextView.class);
    }

    @Override
    public void unbind() {
        FaqAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFaq = null;
    }
}
