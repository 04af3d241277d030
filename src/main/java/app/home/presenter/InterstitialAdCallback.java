/*
 * Ad listener set on a shown interstitial. Closing the ad opens the presenter's connection report,
 * and a click goes to the shared ad-event handler.
 */
package app.home.presenter;

import app.vpn.client.core.ads.listener.AdEvents;
import app.vpn.client.core.ads.listener.AdListener;

/**
 * 插屏广告回调
 */
public final class InterstitialAdCallback implements AdListener {
    //当前presenter
    private final HomePresenter presenter;

    public InterstitialAdCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAdClosed() {
        //广告关闭后打开连接报告
        presenter.openReport();
    }

    @Override
    public void onAdClicked() {
        AdEvents.onAdClicked(this);
    }
}
