package com.dradatro.app.anyvpn.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

/**
 * Assigns the four mode views and the options layout of ConnectModeView. A missing id throws.
 */
public class ConnectModeView_ViewBinding implements Unbinder {
  public ConnectModeView target;

  public ConnectModeView_ViewBinding(ConnectModeView target, View source) {
    this.target = target;

    target.connectMode0 = Utils.findRequiredViewAsType(source, R.id.ey, "field 'connectMode0'", TextView.class);
    target.connectMode1 = Utils.findRequiredViewAsType(source, R.id.ez, "field 'connectMode1'", TextView.class);
    target.connectMode2 = Utils.findRequiredViewAsType(source, R.id.f0, "field 'connectMode2'", TextView.class);
    target.connectMode3 = Utils.findRequiredViewAsType(source, R.id.f1, "field 'connectMode3'", TextView.class);
    target.connectOptionsLayout = Utils.findRequiredViewAsType(source, R.id.f3, "field 'connectOptionsLayout'", LinearLayout.class);
  }

  /**
   * A second call throws. Afterwards all five view fields are null.
   */
  @Override
  public void unbind() {
    ConnectModeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectMode0 = null;
    target.connectMode1 = null;
    target.connectMode2 = null;
    target.connectMode3 = null;
    target.connectOptionsLayout = null;
  }
}
