/*
 * Requests the remote configuration on each init() call and, on success, writes each known part to
 * the preference store and key its reader uses. Ad places go through AppSettings.saveAdConfigs.
 * The open ad, auto-connect and vip parts are stored as JSON text, and three scalar values are
 * stored typed. A part missing from the response leaves its stored value unchanged, and a failed
 * request only prints the error.
 */
package common.vpn.app.shared.core;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import app.config.AppSettings;
import app.model.AdConfig;
import app.vpn.util.AppGlobals;
import io.reactivex.disposables.Disposable;
import support.json.JsonUtils;

/**
 * Fetches the remote configuration and stores each part in the prefs its readers read.
 */
public class AppInitializer {
    public static final String CONFIG_URL = "http://api.example/app/config";

    public static class Holder {
        public static final AppInitializer instance = new AppInitializer();
    }

    /**
     * The caller holds the returned Disposable and can dispose it to drop a pending response.
     */
    public Disposable init() {
        return AppGlobals.httpGet(CONFIG_URL, JsonObject.class)
                .subscribe(this::store, Throwable::printStackTrace);
    }

    void store(JsonObject config) {
        Context context = AppGlobals.appContext;
        if (config.has("ad_configs")) {
            // The ad place array is parsed from the part's JSON text before it is saved.
            AppSettings.saveAdConfigs(Arrays.asList(JsonUtils.fromJson(config.get("ad_configs").toString(), AdConfig[].class)));
        }
        // For example, the "open_ad" part is stored as text under the key "open_ad_cfg" in the
        // "ad_cfgs" store.
        put(context, config, "open_ad", "ad_cfgs", "open_ad_cfg");
        put(context, config, "auto_connect", "vpn_config", "auto_connect_config");
        put(context, config, "vip", "vip_cfg", "app.vip.cfg");
        if (config.has("connect_ad_disabled")) {
            AppGlobals.putPref(context, "ad_cfgs", "connect_ad_disabled", config.get("connect_ad_disabled").getAsBoolean());
        }
        if (config.has("subs_interval")) {
            AppGlobals.putPref(context, "ad_cfgs", "subs_interval", config.get("subs_interval").getAsInt());
        }
        if (config.has("vip_time")) {
            AppGlobals.putPref(context, "vip.config", "vip_time", config.get("vip_time").getAsInt());
        }
    }

    // Stores the JSON text of one part.
    private static void put(Context context, JsonObject config, String name, String store, String key) {
        JsonElement part = config.get(name);
        // Absent parts and JSON-null parts are both skipped, so an explicit null never overwrites
        // a stored value.
        if (part != null && !part.isJsonNull()) {
            AppGlobals.putPref(context, store, key, part.toString());
        }
    }
}
