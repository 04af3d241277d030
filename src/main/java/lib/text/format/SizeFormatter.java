/*
 * Divides the byte count by 1024 until it is under 1024 or reaches TB, then formats it. For
 * example, 1536 gives "1.50 KB", or "2 KB" in short form.
 */
package lib.text.format;

import android.content.res.Resources;

import java.util.Locale;

public final class SizeFormatter {
    /**
     * Bytes as B, KB, MB or GB; shortForm drops the decimals.
     */
    public static String formatSize(long bytes, boolean shortForm, Resources res) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes never get decimals, whatever shortForm is.
        return String.format(Locale.US, shortForm || unit == 0 ? "%.0f %s" : "%.2f %s", value, units[unit]);
    }
}
