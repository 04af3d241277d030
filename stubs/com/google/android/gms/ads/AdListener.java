// Stand-in for the Google Mobile Ads SDK: the callbacks of an ad's life; the placeholder ads of
// this stand-in call them on the main looper.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
