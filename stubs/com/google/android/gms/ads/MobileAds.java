// Stand-in for the Google Mobile Ads SDK: no Google ad servers or Play services here, so the SDK's
// entry point has nothing to set up; ads are filled with local placeholders (see AdLoader,
// InterstitialAd).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setAppVolume(float volume) {
    }
}
