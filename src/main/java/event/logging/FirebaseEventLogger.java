/*
 * Implements the logging contract on Firebase. Events go through the AnalyticsTracker singleton's
 * analytics handle, so they are dropped until that tracker has been initialised. Exceptions are
 * printed locally and sent to Crashlytics. LoggerHolder exposes one shared instance.
 */
package event.logging;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.tracking.AnalyticsTracker;

public class FirebaseEventLogger extends EventLogger {

    @Override
    public void logEvent(String event, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = AnalyticsTracker.getInstance().firebaseAnalytics;
        if (firebaseAnalytics != null) {
            // A null bundle is replaced with an empty one, so the event is still logged with no
            // parameters.
            if (bundle == null) {
                bundle = new Bundle();
            }

            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    @Override
    public void logEvent(String event, String key, String value) {
        AnalyticsTracker.getInstance().logEvent(event, key, value);
    }

    @Override
    public void recordException(Throwable throwable) {
        // Null input is ignored rather than passed on to Crashlytics.
        if (throwable == null) {
            return;
        }

        throwable.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static final class LoggerHolder {
        public static final EventLogger INSTANCE = new FirebaseEventLogger();
    }
}
