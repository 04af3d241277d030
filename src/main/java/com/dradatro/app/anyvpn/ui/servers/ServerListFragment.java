/*
 * Shows the VPN servers grouped by their groupKey in a pull-to-refresh RecyclerView, and hands the
 * picked server id back to the host activity as its result. onViewReady builds the shared list,
 * adapter, header, footer, tip and refresh listener, asks the presenter to load, and subscribes to
 * two bus topics. The presenter answers through showServers, which regroups the items into the
 * shared list. Item taps and group auto-select both end in selectServer, which may open the
 * subscription screen or ask for confirmation before finishing. onDestroy releases the bus
 * subscriptions.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import app.vpn.util.AppGlobals;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.config.AppSettings;
import app.config.ServerInfo;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.dialog.DialogCallbacks;
import app.event.bus.core.MessageBus;
import vpn.client.app.main.ui.servers.RefreshConfirmListener;
import vpn.client.app.main.ui.servers.ServerListPresenter;
import vpn.client.app.main.ui.servers.ServerListPresenterImpl;
import vpn.client.app.main.ui.servers.ServerListView;
import vpn.client.app.main.ui.servers.ServerRefreshConsumer;
import vpn.client.app.main.ui.servers.UpdateServerConsumer;
import vpn.client.app.main.ui.servers.adapter.ServerListAdapter;
import vpn.client.app.main.ui.servers.model.ServerGroup;
import vpn.client.app.main.ui.servers.model.ServerItem;

public class ServerListFragment
    extends BaseFragment<ServerListView, ServerListPresenter<ServerListView>>
    implements ServerListView, ServerListAdapter.Listener {
  @BindView(R.id.jk) public RecyclerView lvServerList;
  @BindView(R.id.nl) public View serverMsgView;
  @BindView(R.id.ox) public SwipeRefreshLayout swipeRefreshLayout;

  // 服务器列表数据
  public List<MultiItemEntity> servers;
  // 服务器列表适配器
  public ServerListAdapter adapter;

  // 服务器刷新通知
  public Disposable serverRefreshSubscription;
  // 更新服务器信息消息通知
  public Disposable updateServerSubscription;

  /**
   * Hides the tip and stores the "got it" flag so that onViewReady keeps it hidden on later opens.
   */
  @OnClick(R.id.dh)
  public void onViewClicked() {
    serverMsgView.setVisibility(View.GONE);
    AppGlobals.putVpnPref("server.list.tip.got.it", true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.el;
  }

  @Override
  public ServerListPresenter<ServerListView> createPresenter() {
    return new ServerListPresenterImpl();
  }

  /**
   * Mode 2 here; onViewReady passes "mode == 1" to the adapter, and loadServers receives this value.
   */
  public int getViewMode() {
    // Because this returns 2, the adapter receives false from onViewReady.
    return 2;
  }

  /**
   * Matched against the tab index posted with "server_refresh" and used to decide whether the tip
   * may show; with 0 here, only tab 0 reloads on that event.
   */
  public int getSelectedIndex() {
    return 0;
  }

  @Override
  public void showServers(List<ServerItem> serverItems) {
    // A null list leaves the current rows untouched but still reaches the spinner check below.
    if (serverItems != null) {
      ServerInfo currentServer = SubscriptionCatalog.instance.getCurrentServer();
      // 分组统计
      Map<String, ServerGroup> map = new LinkedHashMap<>();
      for (ServerItem item : serverItems) {
        // With no current server every item is cleared; otherwise only the matching id is set to
        // true, and other items keep the flag they already had.
        if (currentServer == null) {
          item.isSelected = false;
        } else if (item.id == currentServer.id) {
          item.isSelected = true;
        }
        ServerGroup group = map.get(item.groupKey);
        if (group == null) {
          group = new ServerGroup(item);
          map.put(item.groupKey, group);
        }
        if (!group.hasSelected && item.isSelected) {
          group.hasSelected = true;
        }
        // The group keeps the lowest ping and lowest sort index of its members, e.g. a group at
        // 300 ms that meets an item at 120 ms becomes 120 ms.
        group.pingTime = Math.min(group.pingTime, item.pingTime);
        group.order = Math.min(group.order, item.sortIndex);
        if (group.items == null) {
          group.items = new ArrayList<>();
        }
        group.items.add(item);
      }
      servers.clear();
      servers.addAll(map.values());
      adapter.notifyDataSetChanged();
    }

    // The spinner is stopped only when VpnManager is not refreshing, so a global refresh keeps it
    // visible after a partial result.
    if (!VpnManager.instance.isRefreshing) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Requires onViewReady to have run, since servers and swipeRefreshLayout are used; an empty list
   * tells the presenter this is a first load.
   */
  public final void refreshServers(boolean refreshCache) {
    swipeRefreshLayout.setRefreshing(refreshCache);
    mvpPresenter.loadServers(servers.isEmpty(), refreshCache, getViewMode());
  }

  @Override
  public void onViewReady() {
    servers = new ArrayList<>();

    adapter = new ServerListAdapter(servers, getViewMode() == 1);
    adapter.listener = this;

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    lvServerList.setLayoutManager(layoutManager);
    lvServerList.setItemAnimator(new DefaultItemAnimator());
    lvServerList.setAdapter(adapter);

    FrameLayout header = new FrameLayout(getContext());
    LayoutInflater.from(getContext()).inflate(R.layout.ex, header);
    adapter.addHeaderView(header);

    FrameLayout footer = new FrameLayout(getContext());
    LayoutInflater.from(getContext()).inflate(R.layout.eu, footer);
    adapter.addFooterView(footer);

    // The tip shows only on tab 0 and only until the user has tapped it away, which onViewClicked
    // records.
    if (getSelectedIndex() == 0) {
      boolean gotIt = AppGlobals.getPref("server.list.tip.got.it", false);
      serverMsgView.setVisibility(gotIt ? View.GONE : View.VISIBLE);
    } else {
      serverMsgView.setVisibility(View.GONE);
    }

    swipeRefreshLayout.setOnRefreshListener(
        () -> {
          // While connected the list is not refreshed directly; the spinner is stopped and a
          // confirmation dialog takes over.
          if (VpnManager.instance.isConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            SingleRoundDialog dialog = SingleRoundDialog.showDialog(getActivity(), R.string.dv);
            dialog.listener = new RefreshConfirmListener(this, dialog);
            dialog.show();
          } else {
            // A refresh already in progress only gets its spinner shown, avoiding a second load
            // request.
            if (VpnManager.instance.isRefreshing) {
              // 正在刷新中，只显示刷新动画
              swipeRefreshLayout.setRefreshing(true);
            } else {
              refreshServers(true);
            }
          }
        });

    // Initial load; the cache is refreshed and the spinner shown only when a global refresh is
    // already running.
    refreshServers(VpnManager.instance.isRefreshing);

    serverRefreshSubscription =
        MessageBus.instance.subscribe("server_refresh", new ServerRefreshConsumer(this));

    updateServerSubscription =
        MessageBus.instance.subscribe("update_server", new UpdateServerConsumer(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both subscriptions were made in onViewReady, so it must have run before this point.
    MessageBus.instance.unsubscribe(serverRefreshSubscription);
    MessageBus.instance.unsubscribe(updateServerSubscription);
  }

  /**
   * Static entry used from the slow-server confirmation callback to finish with the given id.
   */
  public static void finishWithCountry(ServerListFragment fragment, int serverId) {
    fragment.setResultAndFinish(serverId);
  }

  // 设置结果并结束当前的activity
  public final void setResultAndFinish(int serverId) {
    // A detached fragment has no activity, in which case nothing is returned or finished.
    if (getActivity() != null) {
      Intent intent = new Intent();
      intent.putExtra("COUNTRY_FLAG_EXTRA", serverId);
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    }
  }

  // 选择服务器并结束当前activity
  public final void selectServer(int id, long pingTime, boolean isVipNode) {
    // A VIP node without the pro flag is not selected: the list is redrawn and the subscription
    // screen opens instead, without finishing.
    if (isVipNode && !AppSettings.isInAppPro()) {
      if(adapter !=null) {
        adapter.notifyDataSetChanged();
      }
      SubActivity.start(getActivity(), "server");
      return;
    }
    if (getActivity() != null) {
      // Slow servers need confirmation, e.g. pingTime 1200 shows the dialog while 999 finishes at
      // once.
      if (pingTime >= 1000L) {
        SingleRoundDialog dialog = SingleRoundDialog.showDialog(getActivity(), R.string.ih);
        dialog.listener =
            new DialogCallbacks.Callback() {
              @Override
              public void onConfirm() {
                finishWithCountry(ServerListFragment.this, id);
              }

              @Override
              public void onCancel() {
                dialog.dismiss();
                // Errors while redrawing after cancel are swallowed so dismissing the dialog
                // cannot crash.
                try {
                  adapter.notifyDataSetChanged();
                } catch (Throwable e) {
                  // 忽略刷新列表时的异常
                }
              }
            };
        dialog.show();
      } else {
        setResultAndFinish(id);
      }
    }
  }

  @Override
  public void onItemClick(ServerItem item) {
    if (item != null) {
      // The catalog entry, not the list item, provides ping and VIP status; an id it does not know
      // is ignored.
      ServerInfo serverInfo = SubscriptionCatalog.instance.findServer(item.id);
      if (serverInfo != null) {
        // Marks the choice as manual, unlike onAutoSelect which clears the flag.
        serverInfo.isUserSelect = true;
        selectServer(serverInfo.id, serverInfo.pingTime, serverInfo.isPro);
      }
    }
  }

  @Override
  public void onAutoSelect(ServerGroup group) {
    List<ServerInfo> serverInfos = new ArrayList<>();
    List<ServerItem> serverItems = group.items;
    // Only items the catalog still knows are candidates; if none remain nothing happens.
    for (ServerItem item : serverItems) {
      ServerInfo serverInfo = SubscriptionCatalog.instance.findServer(item.id);
      if (serverInfo != null) {
        serverInfos.add(serverInfo);
      }
    }
    if (!serverInfos.isEmpty()) {
      ServerInfo serverInfo = SubscriptionCatalog.instance.selectBest(serverInfos, true);
      if (serverInfo != null) {
        serverInfo.isUserSelect = false;
        selectServer(serverInfo.id, serverInfo.pingTime, serverInfo.isPro);
      }
    }
  }

  public void onServerRefresh(Object tabIndex) {
    // The activity posts its current tab index; a matching tab reloads with a cache refresh, any
    // other only shows the spinner.
    if ((int) tabIndex == getSelectedIndex()) {
      refreshServers(true);
    } else {
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  public void onUpdateServer(Object object) {
    // The payload is ignored; the list reloads without refreshing the cache.
    refreshServers(false);
  }
}
