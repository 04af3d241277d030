package com.dradatro.app.anyvpn.ads.provider;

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

    public static class Holder {
        public static final OpenAdProvider instance = new OpenAdProvider();
    }

    public final OpenAdConfig config;
    public AdContainer adContainer;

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

    /** No open ad is ever shown here (see above), so none was shown recently. */
    public boolean isRecentlyShown() {
        return false;
    }

    /** Where the open ad shows; enabled while it can show one. */
    public static class AdContainer {
        public boolean enabled;
    }
}
