/*
 * Logs a failed bus callback at error level, with the source's simple class name as the tag.
 */
package app.event.bus.callback;

import android.util.Log;

public final class DeviceInfo {
    public static void handleError(Object source, Throwable throwable) {
        Log.e(source.getClass().getSimpleName(), "bus callback failed", throwable);
    }
}
