/*
 * Binds FAQActivity's expandable list field to its required view, throwing if the id is missing or
 * has another type; unbind clears the field once and throws on a second call.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public final class FAQActivity_ViewBinding implements Unbinder {
    public FAQActivity target;

    public FAQActivity_ViewBinding(FAQActivity target, View source) {
        this.target = target;

        target.faqListView = Utils
                .findRequiredViewAsType(source, R.id.gy, "field 'faqListView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        FAQActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.faqListView = null;
    }
}
