/*
 * Loads one interstitial for a configured ad place and reports progress to the listener. load()
 * does nothing after destroy(), without a config, when the place is off, or for an in-app pro
 * user. Otherwise it reports onStart and has a new SplashAd load. The SDK callbacks forward
 * loaded, closed and clicked events to the ad's own sdkListener. They pass success or failure on
 * to the listener unless destroy() was called in the meantime.
 */
package common.vpn.app.shared.ads.loader;

import android.content.Context;

import app.config.AppSettings;
import app.model.AdConfig;
import app.vpn.client.core.ads.listener.AdListener;

/**
 * Loads the splash interstitial of one place and reports it to {@link #listener}: onStart, then
 * onAdLoaded(SplashAd) or onAdFailed(code). After destroy() nothing more is reported.
 */
public class AdLoader {

    public AdListener listener;
    private final Context context;
    private final AdConfig config;
    private boolean destroyed;

    public AdLoader(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load() {
        if (destroyed || config == null || !config.isAdStatus() || AppSettings.isInAppPro()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        final SplashAd ad = new SplashAd(config.adPlaceID);
        ad.loadInterstitial(context, new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                ad.sdkListener.onAdLoaded();
                // Results that arrive after destroy() are dropped, so a late load never reaches
                // the listener.
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdClosed() {
                // Closes and clicks go only to the ad's own listener, not to the loader's
                // listener.
                ad.sdkListener.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                ad.sdkListener.onAdClicked();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
