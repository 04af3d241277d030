/*
 * Attaches the activity's tab strip and ViewPager found in the given view, and clears both on
 * unbind.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ServerListTabActivity_ViewBinding implements Unbinder {
  public ServerListTabActivity target;

  public ServerListTabActivity_ViewBinding(ServerListTabActivity target, View source) {
    this.target = target;

    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.ru, "field 'viewPagerTab'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.rt, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ServerListTabActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerTab = null;
    target.viewPager = null;
  }
}
