/*
 * On a native ad click, clears the fragment's ad: its last load time goes to 0, its container is
 * emptied and its ad view is dropped. Closing the ad does nothing.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

import app.vpn.client.core.ads.listener.AdListener;

public class NativeAdClickListener implements AdListener {
    public final SmallNativeAdFragment fragment;

    public NativeAdClickListener(SmallNativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        fragment.lastLoadTime=0L;
        fragment.mAdNativeContainer.removeAllViews();
        if (fragment.adView != null) {
            fragment.adView=null;
        }
    }
}
