package com.dradatro.app.anyvpn.ads.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import app.vpn.util.AppGlobals;
import common.vpn.app.shared.model.OpenAdConfig;
import support.json.JsonUtils;

/**
 * The app-open ad: its config from the stored remote configuration ("ad_cfgs" / "open_ad_cfg")
 * and the container it shows in. The Google Mobile Ads stand-in has no app-open format, so no
 * container is ever enabled and nothing is shown.
 */
public class OpenAdProvider {

    // an open ad shown less than this long ago is not shown again
    private static final long MIN_INTERVAL = 60000L;

    public static class Holder {
        public static final OpenAdProvider instance = new OpenAdProvider();
    }

    public final OpenAdConfig config;
    public AdContainer adContainer;
    public long lastShownTime;

    public OpenAdProvider() {
        config = readConfig();
    }

    private static OpenAdConfig readConfig() {
        String json = AppGlobals.getPref(AppGlobals.appContext, "ad_cfgs", "open_ad_cfg", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, OpenAdConfig.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isRecentlyShown() {
        return lastShownTime > 0 && SystemClock.elapsedRealtime() - lastShownTime < MIN_INTERVAL;
    }

    /** Where the open ad shows; enabled while it can show one. */
    public static class AdContainer {
        public boolean enabled;
    }
}
