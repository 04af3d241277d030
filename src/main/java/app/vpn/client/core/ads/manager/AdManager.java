package app.vpn.client.core.ads.manager;

import java.util.HashMap;
import java.util.Map;

import app.config.AppSettings;
import app.model.AdConfig;
import app.vpn.client.core.ads.unit.AdUnit;
import app.vpn.util.AppGlobals;
import common.vpn.app.shared.ads.loader.SplashAd;
import common.vpn.app.shared.ads.manager.AdConfigManager;

/**
 * Keeps the interstitials of the places AD_START (as a SplashAd) and AD_CONNECT. A place whose
 * config is missing or off loads nothing, and an in-app pro user gets no ad.
 */
public class AdManager {

    public static class Holder {
        public static final AdManager instance = new AdManager();
    }

    private final Map<String, AdUnit> ads = new HashMap<>();

    /** The splash ad of the place when one is already loaded, else null. */
    public SplashAd load(String place) {
        AdUnit unit = getInterstitial(place);
        return unit instanceof SplashAd && unit.isLoaded() ? (SplashAd) unit : null;
    }

    /** The interstitial kept for the place (loaded or still loading), or null. */
    public AdUnit getInterstitial(String place) {
        if (AppSettings.isInAppPro()) {
            return null;
        }
        return ads.get(place);
    }

    /** Loads every interstitial place that has no loaded ad. */
    public void preload() {
        preload("AD_START");
        preload("AD_CONNECT");
    }

    private void preload(String place) {
        AdConfig config = AdConfigManager.Holder.instance.getConfig(place);
        if (AppSettings.isInAppPro() || config == null || !config.isAdStatus()) {
            ads.remove(place);
            return;
        }
        AdUnit unit = ads.get(place);
        if (unit == null) {
            unit = "AD_START".equals(place) ? new SplashAd(place) : new AdUnit(place);
            ads.put(place, unit);
        }
        if (!unit.isLoaded()) {
            unit.loadInterstitial(AppGlobals.appContext, unit.sdkListener);
        }
    }

    /** Forgets the ads kept so far; a caller that holds one keeps it. */
    public void release() {
        ads.clear();
    }
}
