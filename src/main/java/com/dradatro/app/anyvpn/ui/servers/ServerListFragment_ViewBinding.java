/*
 * Attaches the fragment's list, tip view and refresh layout found in the given view, and routes
 * taps on R.id.dh to onViewClicked through a debouncing click listener. unbind reverses every step
 * and may be called only once.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class ServerListFragment_ViewBinding implements Unbinder {
  public ServerListFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View clickView;

  public ServerListFragment_ViewBinding(final ServerListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, so a layout change fails at bind
    // time rather than later.
    target.lvServerList = Utils.findRequiredViewAsType(source, R.id.jk, "field 'lvServerList'", RecyclerView.class);
    target.serverMsgView = Utils.findRequiredView(source, R.id.nl, "field 'serverMsgView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ox, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.dh, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ServerListFragment target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvServerList = null;
    target.serverMsgView = null;
    target.swipeRefreshLayout = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
