package core.vpn.app.main.ads.manager;

import java.util.HashMap;
import java.util.Map;

import app.vpn.client.core.ads.manager.AdManager;
import app.vpn.client.core.ads.unit.AdUnit;

/**
 * The native ads loaded per place and not shown yet; a screen that could not show its ad on load
 * finds it here later.
 */
public class AdCache {

    public static class Holder {
        public static final AdCache INSTANCE = new AdCache();
    }

    private final Map<String, AdUnit> ads = new HashMap<>();

    public AdUnit getAd(String place) {
        return ads.get(place);
    }

    public void putAd(String place, AdUnit ad) {
        AdUnit old = ads.put(place, ad);
        if (old != null && old != ad) {
            old.destroy();
        }
    }

    /** A shown ad is not served again. */
    public void onAdShown(AdUnit ad) {
        if (ad != null && ads.get(ad.place) == ad) {
            ads.remove(ad.place);
        }
    }

    /** The user turned ads off: the loaded ones go. */
    public void onAdsRemoved() {
        for (AdUnit ad : ads.values()) {
            ad.destroy();
        }
        ads.clear();
    }

    /** A purchase removes the loaded native ads and the kept interstitials. */
    public void onPurchaseCompleted() {
        onAdsRemoved();
        AdManager.Holder.instance.release();
    }
}
