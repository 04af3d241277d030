// Stand-in for the Google Mobile Ads SDK: holds the image type of a native ad's assets; the local
// placeholder ad's icon is a plain colour drawable.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    private NativeAd() {
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
