package app.vpn.client.core.ads.listener;

import app.vpn.client.core.ads.unit.AdUnit;

/**
 * Load events of a native ad place.
 */
public interface AdLoadListener {

    void onAdError(int errorCode);

    void onAdLoaded(AdUnit adUnit);

    void onStart();
}
