// Stand-in for the Play Billing library's logging helper (the served billing library no longer
// has it): warnings go to the platform log.
package com.android.billingclient.util;

import android.util.Log;

public final class BillingHelper {
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
