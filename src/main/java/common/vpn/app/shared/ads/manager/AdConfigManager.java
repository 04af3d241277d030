package common.vpn.app.shared.ads.manager;

import android.text.TextUtils;

import app.model.AdConfig;
import app.vpn.util.AppGlobals;
import support.json.JsonUtils;

/**
 * The ad places of the remote configuration, as AppSettings.saveAdConfigs stored them.
 */
public class AdConfigManager {

    public static class Holder {
        public static final AdConfigManager instance = new AdConfigManager();
    }

    /** The config of the place, or null when the stored configuration has none. */
    public AdConfig getConfig(String place) {
        String json = AppGlobals.getPref(AppGlobals.appContext, "ad_cfgs", "app.ad.cfgs", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AdConfig[] configs = JsonUtils.fromJson(json, AdConfig[].class);
            if (configs != null) {
                for (AdConfig config : configs) {
                    if (config != null && TextUtils.equals(place, config.adPlaceID)) {
                        return config;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
