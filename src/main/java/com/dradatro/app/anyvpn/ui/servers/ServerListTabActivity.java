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
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

import f.a.n.a_2;

import java.util.List;

import vpn.client.app.main.core.SubscriptionCatalog;
import vpn.client.app.main.core.VpnHolder;
import app.config.ServerInfo;
import vpn.client.app.main.ui.BaseServerActivity;
import vpn.client.app.main.ui.dialog.ConfirmDialog;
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

    public a_2 mDisposables = new a_2();

    @Override
    public int getLayoutResId() {
        return R.layout.af;
    }

    @Override
    public int getTitleResId() {
        return R.string.ac;
    }

    /**
     * The VIP tab exists only when type-3 servers are present. Otherwise a single free tab is
     * shown and the tab strip is hidden.
     */
    @Override
    public void setupTabs() {
        List<ServerInfo> vipServers = SubscriptionCatalog.instance.getServersByType(3);
        if (!vipServers.isEmpty()) {
            final d.j.a.d.a.b_2 adapter;
            adapter = new d.j.a.d.a.b_2(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add(R.string.ky, ServerListFreeFragment.class)
                            .add(R.string.kz, ServerListVipFragment.class)
                            .create());
            viewPager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewPager);
        } else {
            final d.j.a.d.a.b_2 adapter;
            adapter = new d.j.a.d.a.b_2(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add(R.string.ky, ServerListFreeFragment.class)
                            .create());

            viewPager.setAdapter(adapter);
            viewPagerTab.setVisibility(View.GONE);
        }

        // Both certificate subscriptions are collected in mDisposables and released together in
        // onDestroy.
        mDisposables.c(
                d.e.a.b.b_2.b.a("download_cert_end", new CertEndConsumer(this)));
        mDisposables.c(
                d.e.a.b.b_2.b.a("download_cert_start", new CertStartConsumer(this)));
    }

    public void onDownloadCertEnd(Boolean bool) {
        hideCertDownloading();
    }

    public void onDownloadCertStart(Boolean bool) {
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
        // Refreshing is blocked while connected; confirming disconnects instead. When idle, the
        // current tab index is broadcast so that only the matching fragment reloads.
        if (item.getItemId() == R.id.ml) {
            if (VpnHolder.vpn.isConnected()) {
                SingleRoundDialog dialog = SingleRoundDialog.showDialog(this, R.string.dv);
                dialog.listener =
                        new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                VpnHolder.vpn.disconnect(false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        };
                dialog.show();
            } else {
                // Skipped while a refresh is running, to avoid starting a second one.
                if (!VpnHolder.vpn.isRefreshing) {
                    d.e.a.b.b_2.b.a(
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

        // Runs once per activity instance, and only after the adapter is set. The flag is raised
        // before the check so later resumes never move the user's tab.
        if (!isCheckCurrentTab && viewPager != null && viewPager.getAdapter() != null) {
            ServerInfo serverInfo = SubscriptionCatalog.instance.getCurrentServer();
            // 仅首次切到正确的VIP服务器选项卡
            isCheckCurrentTab = true;
            if (serverInfo != null && serverInfo.isPro) {
                viewPager.setCurrentItem(viewPager.getAdapter().getCount());
            }
        }

        // Re-syncs the certificate indicator on every resume, since start and end events may have
        // fired while the activity was paused.
        if (VpnHolder.vpn.isCertDownloading) {
            showCertDownloading();
        } else {
            hideCertDownloading();
        }
    }
}
