package app.vpn.client.core.ads.unit;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.config.AppSettings;
import app.vpn.client.core.ads.listener.AdListener;

/**
 * One ad of a place: an interstitial (InterstitialAd) or a native ad (UnifiedNativeAd) from the
 * Google Mobile Ads SDK. Its close and click events go to {@link #listener} (the caller that
 * shows it) and {@link #showListener} (the view that shows it).
 */
public class AdUnit {

    // a loaded ad is served for at most an hour
    private static final long MAX_AGE = 3600000L;

    public Object ad;
    public AdSource adSource = new AdSource("admob");
    public AdListener showListener;
    public AdListener listener;
    public final String place;
    public long loadTime;

    /** Receives the SDK's events of this ad. */
    public final com.google.android.gms.ads.AdListener sdkListener =
            new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdLoaded() {
            if (ad instanceof InterstitialAd) {
                loadTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onAdClosed() {
            onClosed();
        }

        @Override
        public void onAdClicked() {
            if (ad instanceof UnifiedNativeAd) {
                countNativeClick();
            }
            if (listener != null) {
                listener.onAdClicked();
            }
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }
    };

    public AdUnit(String place) {
        this.place = place;
    }

    /**
     * Starts loading an interstitial for this place, its SDK events to sdkEvents; loaded once the
     * SDK reports it.
     */
    public void loadInterstitial(Context context, com.google.android.gms.ads.AdListener sdkEvents) {
        if (!(ad instanceof InterstitialAd)) {
            InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(place);
            interstitial.setAdListener(sdkEvents);
            ad = interstitial;
        }
        ((InterstitialAd) ad).loadAd(new AdRequest.Builder().build());
    }

    /** Takes the native ad the SDK filled. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        ad = nativeAd;
        loadTime = SystemClock.elapsedRealtime();
    }

    public boolean isLoaded() {
        if (ad instanceof InterstitialAd) {
            return ((InterstitialAd) ad).isLoaded();
        }
        return ad != null;
    }

    public boolean isValid() {
        return isLoaded() && SystemClock.elapsedRealtime() - loadTime < MAX_AGE;
    }

    /** Shows an interstitial (a native ad is shown by the view it is bound to). */
    public void show(Activity activity) {
        if (ad instanceof InterstitialAd) {
            ((InterstitialAd) ad).show();
        }
    }

    public void destroy() {
        if (ad instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) ad).destroy();
        }
        ad = null;
    }

    protected void onClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        if (showListener != null) {
            showListener.onAdClosed();
        }
    }

    /** A native ad click counts toward the day's click limit (AppSettings.isNativeAdBlocked). */
    private static void countNativeClick() {
        NativeAdClickLimit limit = AppSettings.getNativeAdClickLimit();
        if (limit != null) {
            limit.checkData();
            limit.clicks++;
            AppSettings.saveNativeAdClickLimit(limit);
        }
    }

    public static class AdSource {
        public final String adSourceName;

        public AdSource(String adSourceName) {
            this.adSourceName = adSourceName;
        }
    }
}
