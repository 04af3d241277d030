// Stand-in for the Google Mobile Ads SDK: a native ad's assets. The stand-in's AdLoader fills it
// locally with a placeholder (headline, body, call to action, icon; no price, store, rating,
// advertiser or video). A click on its call to action reports onAdClicked to the load's AdListener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final VideoController videoController = new VideoController();
    private AdListener adListener;
    private boolean destroyed;

    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
                           AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** A destroyed ad reports no more clicks. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    /** Called by UnifiedNativeAdView when the user taps the ad's call to action. */
    void onClicked() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
