/*
 * Shows a remove-ads banner that opens the subscription screen, driven by a PurchasePresenter
 * through the PurchaseView callbacks. setPurchased hides the banner once the purchase is made,
 * tells the ad cache and posts REMOVE_AD_NOW. While not purchased, it may open the daily in-app
 * offer. onResume asks the presenter's billing for six subscription SKUs and onStop releases it,
 * so each query is tied to the visible period of the fragment. setSelectedSku handles a completed
 * purchase: it leaves a pro server if needed and posts a chosen server on the bus.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.VPNApplication;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import core.vpn.app.main.ads.manager.AdCache;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.config.AppSettings;
import app.config.ServerInfo;
import app.home.presenter.PurchaseView;
import app.home.presenter.PurchasePresenter;
import app.module.main.core.ui.base.BaseFragment;

import app.event.bus.core.MessageBus;
import app.vpn.util.AppGlobals;

import java.util.Arrays;

public class RemoveAdsFragment extends BaseFragment<PurchaseView, PurchasePresenter> implements PurchaseView {

    /**
     * Assigned in onViewCreated; until then setPurchased does nothing at all.
     */
    public View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.c3;
    }

    @Override
    public PurchasePresenter createPresenter() {
        return new PurchasePresenter(getActivity());
    }

    @Override
    public void setPurchased(boolean purchased) {
        if (rootView != null) {
            rootView.setVisibility(purchased ? View.GONE : View.VISIBLE);
            // Ad removal is signalled on every call with purchased true, not only on the first.
            if (purchased) {
                AdCache.Holder.INSTANCE.onAdsRemoved();
                MessageBus.instance.post("REMOVE_AD_NOW", null);
            }
            if (!purchased && !AppSettings.isInAppPro()) {
                // The offer opens only when the user is not in-app pro, the prompt is due and the
                // application reports no subscription.
                if (AppSettings.isInAppPromptDue() && !VPNApplication.get(rootView.getContext()).isSubscribed()) {
                    SubActivity.start(getActivity(), "daily");
                    // The stored timing is 0 when the subscription interval is 0, and otherwise
                    // this moment in milliseconds.
                    long start = System.currentTimeMillis();
                    // Remember when the in-app offer was last shown
                    AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "show_inapp_last_timing",
                            Long.valueOf(AppSettings.getSubsInterval() == 0 ? 0L : start));
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap anywhere on the root view opens the subscription screen with the source "banner".
        view.setOnClickListener(v -> SubActivity.start(getActivity(), "banner"));
        this.rootView = view;
    }

    @Override
    public void setSelectedSku(String skuId) {
        AdCache.Holder.INSTANCE.onPurchaseCompleted();
        Toast.makeText(getHostContext(), R.string.nh, Toast.LENGTH_SHORT).show();
        // The toast and cache update above have already run, so a failure here only loses the
        // server switch; it is swallowed.
        try {
            if (VpnManager.instance.isConnected()) {
                ServerInfo server = SubscriptionCatalog.instance.getCurrentServer();
                // Only a current server flagged as pro causes a disconnect; any other server stays
                // connected.
                if (server != null && server.isPro) {
                    VpnManager.instance.disconnect(false);
                }
                // Runs on every purchase made while connected, whether or not a disconnect
                // happened, and posts the best server chosen from those of type 2.
                MessageBus.instance.post("update_server", SubscriptionCatalog.instance.selectBest(SubscriptionCatalog.instance.getServersByType(2), false));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries six product ids under the "subs" type each time the fragment resumes.
        if (this.mvpPresenter != null)
            this.mvpPresenter.billing.querySkuDetails(Arrays.asList("vpn.subs.week01.premium", "vpn.subs.week01", "vpn.subs.month01.premium", "vpn.subs.month01", "vpn.subs.month12.premium", "vpn.subs.month12"), "subs");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Billing is released on every stop and queried again in the next onResume.
        if (this.mvpPresenter != null)
            this.mvpPresenter.billing.release();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
