/*
 * Load listener for the small native ad. A loaded unit goes to the fragment, while start events
 * and error codes are reported to AdNotifier along with this listener.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

import app.vpn.client.core.ads.listener.AdLoadListener;
import app.vpn.client.core.ads.listener.AdNotifier;
import app.vpn.client.core.ads.unit.AdUnit;

public final class SmallNativeAdListener implements AdLoadListener {
    //广告监听器类
    private final SmallNativeAdFragment fragment;

    public SmallNativeAdListener(SmallNativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdError(int errorCode) {
        AdNotifier.notifyError(this, errorCode);
    }

    @Override
    public final void onAdLoaded(AdUnit nativeAd) {
        fragment.onAdLoaded(nativeAd);
    }

    @Override
    public void onStart() {
        AdNotifier.notifyStart(this);
    }
}
