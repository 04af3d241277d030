/*
 * Thin wrappers over Android Base64 with NO_WRAP, so the encoded text contains no line breaks.
 */
package app.codec.util;

import android.util.Base64;

public final class Base64Util {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
