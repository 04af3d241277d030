package app.vpn.client.core.ads.listener;

import common.vpn.app.shared.ads.loader.SplashAd;

/**
 * Events of one ad: its load (onStart, onAdLoaded, onAdFailed) and its show (onAdClosed,
 * onAdClicked). Every event is optional.
 */
public interface AdListener {

    default void onStart() {
    }

    default void onAdLoaded(SplashAd ad) {
    }

    default void onAdFailed(int errorCode) {
    }

    default void onAdClosed() {
    }

    default void onAdClicked() {
    }
}
