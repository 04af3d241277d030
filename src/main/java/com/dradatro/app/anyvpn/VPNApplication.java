/*
 * Sets up the app's shared globals, HTTP client, storage cipher and analytics at start, then
 * starts loading the server list, and answers two app-wide questions: the connect ad switch and
 * the pro status.
 */
package com.dradatro.app.anyvpn;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import analytics.tracking.AnalyticsTracker;
import app.config.AppSettings;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.net.NativeCrypto;
import app.vpn.util.AppGlobals;

public class VPNApplication extends Application {

    public static VPNApplication get(Context context) {
        // The cast throws ClassCastException if the application object is not this class.
        return (VPNApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppGlobals is initialized first, before the HTTP client and storage cipher are set on
        // it.
        AppGlobals.init(this);
        AppGlobals.initHttpClient(this);
        AppGlobals.setStorageCipher(new NativeCrypto());
        AnalyticsTracker.getInstance().init(this);
        // Posted, so the load starts once the main loop runs (reading AppGlobals.httpClient then).
        new Handler(getMainLooper()).post(() -> SubscriptionCatalog.instance.load(false));
    }

    /** Set by the remote configuration (AppInitializer). */
    public boolean isConnectAdDisabled() {
        // Reads a boolean from the "ad_cfgs" prefs, false until the configuration has written it.
        return AppGlobals.getPref(this, "ad_cfgs", "connect_ad_disabled", false);
    }

    public boolean isSubscribed() {
        return AppSettings.isInAppPro();
    }
}
