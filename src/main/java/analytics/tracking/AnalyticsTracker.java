/*
 * Keeps one shared FirebaseAnalytics handle behind a lazily created singleton and forwards single
 * key/value events to it. init must run before logEvent sends anything; until then each event's
 * bundle is built and then dropped without error.
 */
package analytics.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    public FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    public static final class TrackerHolder {
        /**
         * Created when the holder class is first loaded, which the first getInstance call
         * triggers.
         */
        public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }

    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }
}
