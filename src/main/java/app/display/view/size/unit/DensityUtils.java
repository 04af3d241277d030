/*
 * Converts dp to pixels with the system display density, rounded to the nearest whole pixel.
 */
package app.display.view.size.unit;

import android.content.res.Resources;

public final class DensityUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
