/*
 * Wraps a single string under its key in a new Bundle.
 */
package lib.android.bundle.util;

import android.os.Bundle;

public final class LogBuilder {
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
