// Stand-in for the Google Mobile Ads SDK: no Google ad servers or Play services here, so the SDK's
// entry point only records its settings; ads are filled with local placeholders (see AdLoader,
// InterstitialAd).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;
    private static float appVolume = 1f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
