/*
 * Binds AccountActivity's two text views and its restore button by resource id. The button calls
 * restorePurchase through ButterKnife's debouncing click listener, which drops repeated taps in
 * quick succession. unbind clears all of these references.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class AccountActivity_ViewBinding implements Unbinder {
  public AccountActivity target;

  public View restoreButton;

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.validText = Utils.findRequiredViewAsType(source, R.id.rq, "field 'validText'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.au, "field 'accountText'", TextView.class);
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ro, "method 'restorePurchase'");
    restoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePurchase();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // unbind works once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validText = null;
    target.accountText = null;

    // Removing the listener drops the anonymous class that still refers to the activity.
    restoreButton.setOnClickListener(null);
    restoreButton = null;
  }
}
