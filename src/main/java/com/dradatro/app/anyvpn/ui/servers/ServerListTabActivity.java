/*
 * Hosts the server list as tabs, a free tab always and a VIP tab only when the catalog has servers
 * of type 3. It listens on the bus for certificate download start and end to show or hide
 * progress, keeping both subscriptions in one container disposed on destroy. The refresh menu item
 * either offers to disconnect while connected or posts "server_refresh" with the current tab index
 * for the fragments. On the first resume it moves to the last tab when the current server is a pro
 * one.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.any.vpn.pro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.config.ServerInfo;
import vpn.client.app.main.ui.BaseServerActivity;
import app.vpn.client.core.ui.dialog.DialogCallbacks;
import app.event.bus.core.MessageBus;
import vpn.client.app.main.ui.servers.CertEndConsumer;
import vpn.client.app.main.ui.servers.CertStartConsumer;
import vpn.client.app.main.ui.servers.ServerListFreeFragment;
import vpn.client.app.main.ui.servers.ServerListVipFragment;

/**
 * 服务器列表的活动Activity
 */
public class ServerListTabActivity extends BaseServerActivity {
    @BindView(R.id.rt)
    public ViewPager viewPager;
    @BindView(R.id.ru)
    public SmartTabLayout viewPagerTab;

    /**
     * Both bus subscriptions from setUpContent go here so onDestroy releases them with one dispose
     * call.
     */
    public CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.af;
    }

    @Override
    public int getTitleResId() {
        return R.string.ac;
    }

    @Override
    public void setUpContent() {
        List<ServerInfo> vipServers = SubscriptionCatalog.instance.getServersByType(3);
        // With no VIP servers only the free tab exists and the tab strip is hidden.
        if (!vipServers.isEmpty()) {
            final FragmentPagerItemAdapter adapter;
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add(R.string.ky, ServerListFreeFragment.class)
                            .add(R.string.kz, ServerListVipFragment.class)
                            .create());
            viewPager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewPager);
        } else {
            final FragmentPagerItemAdapter adapter;
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add(R.string.ky, ServerListFreeFragment.class)
                            .create());

            viewPager.setAdapter(adapter);
            viewPagerTab.setVisibility(View.GONE);
        }

        mDisposables.add(
                MessageBus.instance.subscribe("download_cert_end", new CertEndConsumer(this)));
        mDisposables.add(
                MessageBus.instance.subscribe("download_cert_start", new CertStartConsumer(this)));
    }

    /**
     * The flag is ignored; any end event hides the indicator.
     */
    public void onDownloadCertEnd(Boolean downloaded) {
        hideCertDownloading();
    }

    public void onDownloadCertStart(Boolean started) {
        showCertDownloading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposables != null) {
            mDisposables.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ml) {
            // While connected, refreshing is replaced by a dialog whose confirm disconnects; the
            // list itself is not reloaded here.
            if (VpnManager.instance.isConnected()) {
                SingleRoundDialog dialog = SingleRoundDialog.showDialog(this, R.string.dv);
                dialog.listener =
                        new DialogCallbacks.Callback() {
                            @Override
                            public void onConfirm() {
                                VpnManager.instance.disconnect(false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        };
                dialog.show();
            } else {
                // The current tab index is the payload each fragment compares in onServerRefresh;
                // nothing is posted while a refresh is running.
                if (!VpnManager.instance.isRefreshing) {
                    MessageBus.instance.post(
                            "server_refresh", viewPager.getCurrentItem());
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // 是否已检查过当前应显示的标签
    public boolean isCheckCurrentTab;

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set before the pro check, so this runs on the first resume with an adapter
        // whether or not the tab changes.
        if (!isCheckCurrentTab && viewPager != null && viewPager.getAdapter() != null) {
            ServerInfo serverInfo = SubscriptionCatalog.instance.getCurrentServer();
            // 仅首次切到正确的VIP服务器选项卡
            isCheckCurrentTab = true;
            if (serverInfo != null && serverInfo.isPro) {
                // ViewPager clamps an index past the end to the last page, so with 2 tabs
                // getCount() 2 selects index 1, the VIP tab, and with 1 tab it stays on 0.
                viewPager.setCurrentItem(viewPager.getAdapter().getCount());
            }
        }

        // Reads the current download flag on every resume instead of relying only on the bus
        // events.
        if (VpnManager.instance.isCertDownloading) {
            showCertDownloading();
        } else {
            hideCertDownloading();
        }
    }
}
