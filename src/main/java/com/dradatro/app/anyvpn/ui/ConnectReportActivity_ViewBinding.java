/*
 * Wires the report activity's eight view fields from a root view and clears them again. The
 * constructor resolves each id with Butterknife's findRequiredViewAsType, which throws when a view
 * is missing or has the wrong type. unbind clears the target reference before nulling the fields,
 * so a second call fails fast.
 */
package com.dradatro.app.anyvpn.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class ConnectReportActivity_ViewBinding implements Unbinder {

    public ConnectReportActivity target;

    /**
     * All lookups happen here, so the layout must already be inflated into source before
     * construction.
     */
    public ConnectReportActivity_ViewBinding(ConnectReportActivity target, View source) {
        this.target = target;

        target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ivCountryFlag'", ImageView.class);

        target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.r4, "field 'tvCountryName'", TextView.class);

        target.tvServerIp = Utils.findRequiredViewAsType(source, R.id.rf, "field 'tvServerIp'", TextView.class);

        target.tvConnectTime = Utils.findRequiredViewAsType(source, R.id.r3, "field 'tvConnectTime'", TextView.class);

        target.tvDataDownload = Utils.findRequiredViewAsType(source, R.id.r5, "field 'tvDataDownload'", TextView.class);

        target.tvDataUpload = Utils.findRequiredViewAsType(source, R.id.r6, "field 'tvDataUpload'", TextView.class);

        target.rateView = Utils.findRequiredViewAsType(source, R.id.m9, "field 'rateView'", MotionLayout.class);

        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.mf, "field 'ratingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        ConnectReportActivity activity = target;
        // The target is nulled first, so calling unbind twice throws instead of touching an
        // already cleared activity. After this, the activity's view fields are null, which is why
        // delayed callbacks there check for null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.ivCountryFlag = null;
        activity.tvCountryName = null;
        activity.tvServerIp = null;
        activity.tvConnectTime = null;
        activity.tvDataDownload = null;
        activity.tvDataUpload = null;
        activity.rateView = null;
        activity.ratingBar = null;
    }
}
