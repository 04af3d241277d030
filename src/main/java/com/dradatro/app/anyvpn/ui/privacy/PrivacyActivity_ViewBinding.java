/*
 * Wires PrivacyActivity's fields and click handling to views found in the inflated layout, as
 * ButterKnife.bind does for it. The constructor looks up each required view, which throws with the
 * field's name if the id is missing or has the wrong type, and routes clicks on three views to
 * target.onClick through debounced listeners. unbind reverses this by clearing the fields and the
 * listeners, and it can run only once.
 */
package com.dradatro.app.anyvpn.ui.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    public PrivacyActivity target;

    /**
     * Views that carry listeners are kept so that unbind can detach them.
     */
    public View privacyLinkView;

    public View acceptView;

    public View backView;

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        this.target = target;

        target.mainPrivacyText = Utils
                .findRequiredViewAsType(source, R.id.jl, "field 'mainPrivacyText'", TextView.class);

        View view;
        // This view is both a field and a click source, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.lv, "field 'privacyLink' and method 'onClick'");
        target.privacyLink = Utils.castView(view, R.id.lv, "field 'privacyLink'", TextView.class);
        this.privacyLinkView = view;
        // The debouncing listener ignores a click that arrives before its reset runs, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.privacyIcon = Utils.findRequiredViewAsType(source, R.id.lx, "field 'privacyIcon'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.lw, "method 'onClick'");
        this.acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ed, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        // A second unbind call throws instead of clearing twice; target is nulled first so the
        // check works on the next call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainPrivacyText = null;
        target.privacyLink = null;
        target.privacyIcon = null;

        this.privacyLinkView.setOnClickListener(null);
        this.privacyLinkView = null;
        this.acceptView.setOnClickListener(null);
        this.acceptView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
