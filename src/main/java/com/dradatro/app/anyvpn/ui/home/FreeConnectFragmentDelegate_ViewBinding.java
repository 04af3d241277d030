/*
 * Wires a FreeConnectFragmentDelegate to its inflated layout. Each required view is looked up,
 * cast and stored on the target, and three of them get debounced click listeners. Connect-button
 * taps go to the delegate's ConnectFragment, while both rows call the delegate's onViewClicked.
 * The views that carry listeners are kept here so unbind can detach them after nulling the
 * target's fields.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.views.ConnectButton;

public class FreeConnectFragmentDelegate_ViewBinding implements Unbinder {
  public FreeConnectFragmentDelegate target;

  public View connectButtonView;

  public View serverRegionView;

  public View proxyAppView;

  public FreeConnectFragmentDelegate_ViewBinding(final FreeConnectFragmentDelegate target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails at once, with the field name in the message.
    view = Utils.findRequiredView(source, R.id.es, "field 'connectButton' and method 'onClick'");
    target.connectButton = Utils.castView(view, R.id.es, "field 'connectButton'", ConnectButton.class);
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment is read when the tap happens, not at bind time, and a tap is ignored while
        // it is null.
        ConnectFragment fragment = target.fragment;
        if (fragment != null) {
          fragment.onConnectClicked();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "field 'serverRegionLayout' and method 'onViewClicked'");
    target.serverRegionLayout = Utils.castView(view, R.id.no, "field 'serverRegionLayout'", LinearLayout.class);
    serverRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m5, "field 'proxyAppLayout' and method 'onViewClicked'");
    target.proxyAppLayout = Utils.castView(view, R.id.m5, "field 'proxyAppLayout'", LinearLayout.class);
    proxyAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Flag and name are display-only, so they get no listener and no stored reference for unbind.
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.fg, "field 'countryFlag'", ImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.fh, "field 'countryName'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeConnectFragmentDelegate target = this.target;
    // Bindings can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectButton = null;
    target.serverRegionLayout = null;
    target.proxyAppLayout = null;
    target.countryFlag = null;
    target.countryName = null;

    // Removing the listeners stops these views from referencing the target through the anonymous
    // click classes.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    serverRegionView.setOnClickListener(null);
    serverRegionView = null;
    proxyAppView.setOnClickListener(null);
    proxyAppView = null;
  }
}
