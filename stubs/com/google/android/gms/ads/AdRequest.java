// Stand-in for the Google Mobile Ads SDK: an ad request carries nothing; the local placeholder
// fill needs no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /** Reported by a load that has no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
