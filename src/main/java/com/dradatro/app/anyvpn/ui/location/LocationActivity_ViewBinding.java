/*
 * Wires the ten bound views of LocationActivity by id and clears them again on unbind. Each lookup
 * uses ButterKnife's findRequired helpers, which throw when the id is missing from the layout, so
 * every field is non-null once construction finishes. The mask view also gets a click listener
 * that calls onViewClicked. unbind nulls target first, so a second call throws; it then clears
 * every field and removes that listener.
 */
package com.dradatro.app.anyvpn.ui.location;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class LocationActivity_ViewBinding implements Unbinder {
    public LocationActivity target;

    /**
     * Separate reference to the mask view, needed because unbind nulls target.maskView before it
     * removes the listener.
     */
    public View maskViewRef;

    public LocationActivity_ViewBinding(final LocationActivity target, View source) {
        this.target = target;

        target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.ij, "field 'ivCountryFlag'", ImageView.class);
        target.tvIP = Utils.findRequiredViewAsType(source, R.id.qn, "field 'tvIP'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.s6, "field 'webView'", WebView.class);
        target.tvLat = Utils.findRequiredViewAsType(source, R.id.qo, "field 'tvLat'", TextView.class);
        target.tvLng = Utils.findRequiredViewAsType(source, R.id.qp, "field 'tvLng'", TextView.class);
        // The mask stays a plain View with no cast, matching its field type; the debouncing
        // listener drops rapid repeat taps before they reach onViewClicked.
        View view = Utils.findRequiredView(source, R.id.jm, "field 'maskView' and method 'onViewClicked'");
        target.maskView = view;
        maskViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.bg, "field 'adContainer'", FrameLayout.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.qd, "field 'tvCity'", TextView.class);
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.qr, "field 'tvRegion'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.qf, "field 'tvCountry'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCountryFlag = null;
        target.tvIP = null;
        target.webView = null;
        target.tvLat = null;
        target.tvLng = null;
        target.maskView = null;
        target.adContainer = null;
        target.tvCity = null;
        target.tvRegion = null;
        target.tvCountry = null;

        maskViewRef.setOnClickListener(null);
        maskViewRef = null;
    }
}
