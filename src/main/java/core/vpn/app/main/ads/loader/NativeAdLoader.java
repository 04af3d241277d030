/*
 * Runs one native ad request at a time for a single place config. load() returns early if a load
 * is already running, after destroy(), without a config, when the place is off, for an in-app pro
 * user, or while native ads are blocked. Otherwise it marks loading, reports onStart and builds an
 * SDK AdLoader. A delivered ad is wrapped in an AdUnit, put in AdCache under its place and
 * reported. A failure clears loading and reports the error code.
 */
package core.vpn.app.main.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.config.AppSettings;
import app.model.AdConfig;
import app.vpn.client.core.ads.listener.AdLoadListener;
import app.vpn.client.core.ads.unit.AdUnit;
import core.vpn.app.main.ads.manager.AdCache;

/**
 * Loads the native ad of one place into AdCache and reports it to {@link #loadListener}. Nothing
 * loads for an in-app pro user, a place that is off, or while native ads are blocked (the day's
 * click limit is reached).
 */
public class NativeAdLoader {

    public AdLoadListener loadListener;
    private final Context context;
    private final AdConfig config;
    /**
     * Stops overlapping requests. Both the ad callback and the failure callback clear it, so a
     * later load() can start again.
     */
    private boolean loading;
    private boolean destroyed;

    public NativeAdLoader(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load() {
        if (loading || destroyed || config == null || !config.isAdStatus()
                || AppSettings.isInAppPro() || AppSettings.isNativeAdBlocked()) {
            return;
        }
        loading = true;
        if (loadListener != null) {
            loadListener.onStart();
        }
        final AdUnit unit = new AdUnit(config.adPlaceID);
        AdLoader loader = new AdLoader.Builder(context, config.adPlaceID)
                .forUnifiedNativeAd(nativeAd -> {
                    // Cleared first so that a new load() is possible even when the result is then
                    // discarded.
                    loading = false;
                    if (destroyed) {
                        // An ad that arrives after destroy() is released and never cached.
                        nativeAd.destroy();
                        return;
                    }
                    unit.setNativeAd(nativeAd);
                    // putAd destroys any different ad already cached for this place, so each place
                    // keeps only the newest ad.
                    AdCache.Holder.INSTANCE.putAd(unit.place, unit);
                    if (loadListener != null) {
                        loadListener.onAdLoaded(unit);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loading = false;
                        if (!destroyed && loadListener != null) {
                            loadListener.onAdError(errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks are reported only to the unit's own sdkListener.
                        unit.sdkListener.onAdClicked();
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        destroyed = true;
        // Dropping the listener means no later callback can reach the screen that owned this
        // loader.
        loadListener = null;
    }
}
