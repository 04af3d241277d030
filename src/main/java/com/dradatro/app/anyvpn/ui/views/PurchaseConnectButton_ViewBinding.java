/*
 * Fills PurchaseConnectButton's five view fields from the inflated source by id, checking that
 * each view has the declared class. unbind clears them again.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class PurchaseConnectButton_ViewBinding implements Unbinder {
  public PurchaseConnectButton target;

  public PurchaseConnectButton_ViewBinding(PurchaseConnectButton target, View source) {
    this.target = target;

    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.r2, "field 'tvConnect'", TextView.class);
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.io, "field 'ivConnect'", ImageView.class);
    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.eu, "field 'connectBtn'", FrameLayout.class);
    // This id comes from the Facebook library's resource class, so the layout must use it for the
    // forward bar.
    target.progressBar = Utils.findRequiredViewAsType(source, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarReverse = Utils.findRequiredViewAsType(source, R.id.m0, "field 'progressBarReverse'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PurchaseConnectButton target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnect = null;
    target.ivConnect = null;
    target.connectBtn = null;
    target.progressBar = null;
    target.progressBarReverse = null;
  }
}
