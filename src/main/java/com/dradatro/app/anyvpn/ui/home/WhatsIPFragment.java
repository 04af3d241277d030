package com.dradatro.app.anyvpn.ui.home;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.location.LocationActivity;

import f.a.n.b_2;

import app.vpn.util.AppGlobals;
import lib.event.bus.rx.RxEventBus;
import lib.vpn.app.core.data.RegionSettings;
import lib.vpn.app.core.data.SubscriptionCatalog;
import app.vpn.client.core.data.IpInfo;
import lib.vpn.app.core.ui.base.BaseFragment;
import lib.vpn.app.core.ui.base.Presenter;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.ServerListView;
import app.config.VpnHelpers;

import java.util.Locale;

/**
 * Home panel that shows the country of the current public IP. It refetches on "vpn_state" values 0
 * or 1 and also takes IpInfo pushed on "ip_info".
 */
public class WhatsIPFragment extends BaseFragment implements ServerListView {

    @BindView(R.id.ra)
    public TextView tvLocationBtn;

    @BindView(R.id.rb)
    public TextView tvLocationTitle;

    @BindView(R.id.ib)
    public RelativeLayout ipInfoLayout;

    public Presenter presenter;

    public b_2 vpnStateSubscription;
    public b_2 ipInfoSubscription;

    public WhatsIPFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.c7;
    }

    /**
     * Bus payloads arrive untyped; anything other than an IpInfo or null throws ClassCastException
     * here.
     */
    public void setIpInfo(Object ipInfo) {
        showServerList((IpInfo) ipInfo);
    }

    public void onStateChanged(Object state) {
        // The payload must be an Integer; other values are ignored rather than triggering a
        // refetch.
        int vpnState = (int) state;
        if (vpnState == 1 || vpnState == 0) {
            fetchIpInfo(this);
        }
    }

    @Override
    public void onInit() {
        new Handler();
        // Each subscription made here has to be released in onDestroyView, or its callback stays
        // registered after the view is gone.
        ipInfoSubscription = RxEventBus.instance.subscribe("ip_info", ipInfo -> setIpInfo(ipInfo));
        vpnStateSubscription = RxEventBus.instance.subscribe("vpn_state", state -> onStateChanged(state));
        fetchIpInfo(this);
    }

    @Override
    public void updateView() {
        ConnectViewKt.updateView(this);
    }

    @Override
    public void onDestroyView() {
        RxEventBus.instance.unsubscribe(vpnStateSubscription);
        RxEventBus.instance.unsubscribe(ipInfoSubscription);
        super.onDestroyView();
    }

    @OnClick(R.id.ib)
    public void onViewClicked() {
        AppGlobals.startActivityNewTask(getContext(), LocationActivity.class);
    }

    @Override
    public void updateMode(int wifiState) {
        ConnectViewKt.updateMode(this, wifiState);
    }

    @Override
    public void updateView(String host, String state) {
        ConnectViewKt.updateView(this, host, state);
    }

    @Override
    public void updateView(boolean isConnected) {
        ConnectViewKt.updateView(this, isConnected);
    }

    @Override
    public void updateView(int text) {
        ConnectViewKt.updateView(this, text);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }


    @Override
    public Presenter createPresenter() {
        presenter = new Presenter<>();
        return presenter;
    }

    @Override
    public void showServerList(IpInfo ipJson) {

        // Results arrive asynchronously, so the fragment may already be detached. The fetch error
        // path also passes null; both cases leave the title unchanged.
        if (isDetached() || ipJson == null) {
            return; //detach异常的
        }
        Locale.getDefault().getDisplayCountry();

        // A country code with no entry in countryNames leaves the previous title text in place.
        final String country = SubscriptionCatalog.instance.countryNames.get(ipJson.country);
        if (!TextUtils.isEmpty(country)) {
            String title = String.format(getString(R.string.h1), country);
            tvLocationTitle.setText(title);
        }
    }

    public void fetchIpInfo(ServerListView serverListView) {
        final String sourcePool = "get ipinfo";
        VpnHelpers.fetchIpJsonSingle().a(f.a.m.a.a_2.a()).a(
                ipInfo -> {
                    // This is a substring match on the lowercased code. It only ever clears the
                    // allowed flag and never sets it back to true.
                    if (ipInfo.country.toLowerCase().contains("cn")) {
                        RegionSettings.instance.setAllowed(false);
                    }
                    serverListView.showServerList(ipInfo);

                }, throwable -> {
            if (throwable != null) {
                throwable.printStackTrace();
            }
            // Exceptions thrown while delivering null to a view that is no longer usable are
            // swallowed.
            try {
                serverListView.showServerList(null);
            } catch (Exception err) {
                //ignore
            }
        });
    }
}
