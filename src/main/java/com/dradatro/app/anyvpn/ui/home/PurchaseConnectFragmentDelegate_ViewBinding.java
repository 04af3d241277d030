/*
 * Connects a PurchaseConnectFragmentDelegate to its inflated layout. The constructor finds the
 * connect button, flag image and country name inside the source view, stores them on the target,
 * and puts a debounced click listener on the button. unbind clears those target fields and the
 * listener, and it may only run once.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.views.PurchaseConnectButton;

public class PurchaseConnectFragmentDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  public PurchaseConnectFragmentDelegate target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  public View connectButtonView;

  public PurchaseConnectFragmentDelegate_ViewBinding(final PurchaseConnectFragmentDelegate target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so the layout must define
    // it.
    view = Utils.findRequiredView(source, R.id.es, "field 'connectButton' and method 'onClick'");
    target.connectButton = Utils.castView(view, R.id.es, "field 'connectButton'", PurchaseConnectButton.class);
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click goes to the delegate's fragment when one is set; while the fragment is null
        // the click is silently dropped.
        ConnectFragment connectFragment = target.fragment;
        if (connectFragment != null) {
          connectFragment.onConnectClicked();
        }
      }
    });
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.fg, "field 'countryFlag'", ImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.fh, "field 'countryName'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseConnectFragmentDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectButton = null;
    target.countryFlag = null;
    target.countryName = null;

    // Removing the listener drops the anonymous listener's captured reference to target.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
  }
}
