/*
 * Binds SmallNativeAdFragment's mAdNativeContainer to the view with id R.id.bx in the inflated
 * layout, and clears that field on unbind. A second unbind throws.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class SmallNativeAdFragment_ViewBinding implements Unbinder {
  public SmallNativeAdFragment target;

  public SmallNativeAdFragment_ViewBinding(SmallNativeAdFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a ViewGroup.
    target.mAdNativeContainer = Utils.findRequiredViewAsType(source, R.id.bx, "field 'mAdNativeContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SmallNativeAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdNativeContainer = null;
  }
}
