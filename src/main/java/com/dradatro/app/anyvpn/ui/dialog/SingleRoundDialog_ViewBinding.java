/*
 * Butter Knife binding for SingleRoundDialog: the constructor finds the three TextViews in source
 * by id and assigns them to the dialog's fields, and findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind nulls those fields and the target.
 */
package com.dradatro.app.anyvpn.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class SingleRoundDialog_ViewBinding implements Unbinder {
  public SingleRoundDialog target;

  public SingleRoundDialog_ViewBinding(SingleRoundDialog target, View source) {
    this.target = target;

    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.r8, "field 'tvDialogTitle'", TextView.class);
    target.actionCancelBtn = Utils.findRequiredViewAsType(source, R.id.b3, "field 'actionCancelBtn'", TextView.class);
    target.actionOkBtn = Utils.findRequiredViewAsType(source, R.id.bc, "field 'actionOkBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleRoundDialog target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.actionCancelBtn = null;
    target.actionOkBtn = null;
  }
}
