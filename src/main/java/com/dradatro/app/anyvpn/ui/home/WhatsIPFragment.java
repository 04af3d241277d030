/*
 * Shows the user's public location as a title line and keeps it current. onViewReady subscribes to
 * the "ip_info" and "vpn_state" MessageBus topics and starts a lookup through
 * VpnHelpers.fetchIpJson. Results reach showServerList by three routes: that lookup, "ip_info"
 * posts (LocationActivity posts one after each successful lookup), and fresh lookups started by
 * "vpn_state" changes. showServerList sets the title. onDestroyView gives both subscriptions back
 * to MessageBus, and tapping the info block opens LocationActivity.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.location.LocationActivity;

import io.reactivex.disposables.Disposable;

import app.vpn.util.AppGlobals;
import app.event.bus.core.MessageBus;
import lib.vpn.app.core.data.RegionSettings;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.data.IpInfo;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.ServerListView;
import app.config.VpnHelpers;

import java.util.Locale;

public class WhatsIPFragment extends BaseFragment implements ServerListView {

    @BindView(R.id.ra)
    public TextView tvLocationBtn;

    @BindView(R.id.rb)
    public TextView tvLocationTitle;

    @BindView(R.id.ib)
    public RelativeLayout ipInfoLayout;

    public MvpPresenter presenter;

    /**
     * Both are set in onViewReady and handed back to MessageBus in onDestroyView, so they must not
     * be replaced between those calls.
     */
    public Disposable vpnStateSubscription;
    public Disposable ipInfoSubscription;

    public WhatsIPFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.c7;
    }

    /**
     * Bus callback for "ip_info"; the payload must be an IpInfo or the cast throws.
     */
    public void setIpInfo(Object ipInfo) {
        showServerList((IpInfo) ipInfo);
    }

    /**
     * Bus callback for "vpn_state": the payload is unboxed to an int, and only 0 and 1 start a new
     * lookup; any other value leaves the title as it is.
     */
    public void onStateChanged(Object state) {
        int vpnState = (int) state;
        if (vpnState == 1 || vpnState == 0) {
            fetchIpInfo(this);
        }
    }

    @Override
    public void onViewReady() {
        new Handler();
        ipInfoSubscription = MessageBus.instance.subscribe("ip_info", ipInfo -> setIpInfo(ipInfo));
        vpnStateSubscription = MessageBus.instance.subscribe("vpn_state", state -> onStateChanged(state));
        fetchIpInfo(this);
    }

    @Override
    public void showNoServerHint() {
        ConnectViewKt.updateView(this);
    }

    @Override
    public void onDestroyView() {
        MessageBus.instance.unsubscribe(vpnStateSubscription);
        MessageBus.instance.unsubscribe(ipInfoSubscription);
        super.onDestroyView();
    }

    @OnClick(R.id.ib)
    public void onViewClicked() {
        AppGlobals.startActivityNewTask(getContext(), LocationActivity.class);
    }

    @Override
    public void setConnectionState(int state) {
        ConnectViewKt.updateMode(this, state);
    }

    @Override
    public void showMessage(String title, String message) {
        ConnectViewKt.updateView(this, title, message);
    }

    @Override
    public void setProgressVisible(boolean loading) {
        ConnectViewKt.updateView(this, loading);
    }

    @Override
    public void setSpeed(int speed) {
        ConnectViewKt.updateView(this, speed);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }


    @Override
    public MvpPresenter createPresenter() {
        presenter = new MvpPresenter<>();
        return presenter;
    }

    @Override
    public void showServerList(IpInfo ipInfo) {

        // Results arrive asynchronously, so the fragment may already be removed. The fetch error
        // path also passes null; both cases leave the title unchanged.
        if (!isAdded() || ipInfo == null) {
            return; //detach异常的
        }
        Locale.getDefault().getDisplayCountry();

        // Looks up the display name by the country code from the lookup. If the code is missing
        // from countryNames or maps to an empty name, the title is left unchanged; otherwise the
        // name is formatted into the R.string.h1 template.
        final String country = SubscriptionCatalog.instance.countryNames.get(ipInfo.country);
        if (!TextUtils.isEmpty(country)) {
            String title = String.format(getString(R.string.h1), country);
            tvLocationTitle.setText(title);
        }
    }

    /**
     * Delivers to any ServerListView, not only this fragment, and observeOn moves the result to
     * the main thread before the view is touched.
     */
    public void fetchIpInfo(ServerListView serverListView) {
        final String sourcePool = "get ipinfo";
        VpnHelpers.fetchIpJson().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                ipInfo -> {
                    // Lowercasing makes the match case-insensitive, e.g. "CN" becomes "cn" and
                    // RegionSettings is set to not allowed; nothing here sets it back to allowed.
                    if (ipInfo.country.toLowerCase().contains("cn")) {
                        RegionSettings.instance.setAllowed(false);
                    }
                    serverListView.showServerList(ipInfo);

                }, throwable -> {
            if (throwable != null) {
                throwable.printStackTrace();
            }
            // Null tells the view the lookup failed; the try stops an exception thrown by the view
            // from escaping the error handler.
            try {
                serverListView.showServerList(null);
            } catch (Exception err) {
                //ignore
            }
        });
    }
}
