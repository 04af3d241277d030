/*
 * Defines the logging contract: events with a bundle or with one key/value pair, plus recording of
 * exceptions.
 */
package event.logging;

import android.os.Bundle;

public abstract class EventLogger {
    public abstract void logEvent(String event, Bundle bundle);

    public abstract void logEvent(String event, String key, String value);

    public abstract void recordException(Throwable throwable);
}
