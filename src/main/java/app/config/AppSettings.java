/*
 * Wraps app preferences read and written through AppGlobals, grouped into named stores, plus one
 * private file, as static getters and setters. Several values are stored as JSON through JsonUtils
 * and parsed back on each read. A few checks combine values: isInAppPromptDue builds on
 * getSubsInterval, isNativeAdBlocked reads and may rewrite the stored click limit, and isVip first
 * requires a type-1 server in SubscriptionCatalog. Read failures mostly return null or a default
 * instead of throwing.
 */
package app.config;

import android.os.SystemClock;
import android.text.TextUtils;

import support.json.JsonUtils;

import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.dradatro.app.anyvpn.data.LocationInfo;

import app.vpn.util.AppGlobals;
import app.model.AdConfig;
import app.model.VipInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppSettings {
    public static boolean isInAppPromptDue() {
        int subsInterval = getSubsInterval();
        // An interval of 0, which is also the default when unset, turns the prompt off entirely.
        if (subsInterval == 0) {
            return false;
        }
        // With no recorded timing this is 0, so any positive interval counts as due at once.
        long lastShown = AppGlobals.getPref(AppGlobals.appContext, "inapp_pro_conf", "show_inapp_last_timing", 0L).longValue();
        // The interval is stored in days.
        return System.currentTimeMillis() > lastShown + getSubsInterval() * 86400000L;
    }

    public static boolean isStartConnectVpn() {
        return AppGlobals.getPref("app.start.con.vpn", false);
    }

    public static String getInAppSkuId() {
        String skuId = AppGlobals.getPref(AppGlobals.appContext, "inapp_pro_conf", "inapp_sku_id", "");
        // setInAppSkuId stores "" for null or empty ids, so an unset id round-trips back to null
        // here.
        return TextUtils.isEmpty(skuId) ? null : skuId;
    }

    public static long getVpnLoadConfigTime() {
        return AppGlobals.getPref("app.vpn.loadcfg.time", 0L);
    }

    public static LocationInfo getLocationInfo() {
        try {
            // A missing file, unreadable content or a failed cast all end in the catch and yield
            // null.
            return (LocationInfo) JsonUtils.readObject(AppGlobals.appContext.openFileInput("location_ifno"), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getMyVpn() {
        return AppGlobals.getPref(AppGlobals.appContext, "myvp", "my_vpn", 0);
    }

    public static boolean saveNativeAdClickLimit(NativeAdClickLimit nativeAdClickLimit) {
        try {
            // Returns false when serializing or writing throws, so callers can tell whether the
            // limit was kept.
            AppGlobals.putPref(AppGlobals.appContext, "ad_cfgs", "native_ad_click_limit", JsonUtils.toJson(nativeAdClickLimit));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static NativeAdClickLimit getNativeAdClickLimit() {
        try {
            // Any parse or read exception yields null, which isNativeAdBlocked treats as not
            // blocked.
            return JsonUtils.fromJson(AppGlobals.getPref(AppGlobals.appContext, "ad_cfgs", "native_ad_click_limit", ""), NativeAdClickLimit.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNativeAdBlocked() {
        NativeAdClickLimit nativeAdClickLimit = getNativeAdClickLimit();
        if (nativeAdClickLimit == null) {
            return false;
        }
        // When checkData reports true, the object is written back before the allow check, so its
        // current state is kept in preferences.
        if (nativeAdClickLimit.checkData()) {
            saveNativeAdClickLimit(nativeAdClickLimit);
        }
        return !nativeAdClickLimit.isAllowLoadNativeAd();
    }

    public static long getVpnStartTime() {
        return AppGlobals.getPref("app.vpn.start.time", 0L);
    }

    public static int getSubsInterval() {
        return AppGlobals.getPref(AppGlobals.appContext, "ad_cfgs", "subs_interval", 0).intValue();
    }

    public static boolean isVip() {
        // Without at least one type-1 server the stored VIP data is not consulted at all.
        boolean hasSubscriptions = !SubscriptionCatalog.instance.getServersByType(1).isEmpty();
        if (!hasSubscriptions) {
            return false;
        }
        String json = AppGlobals.getPref(AppGlobals.appContext, "vip_cfg", "app.vip.cfg", "");
        VipInfo vipInfo = !TextUtils.isEmpty(json) ? JsonUtils.fromJson(json, VipInfo.class) : null;
        // Missing or empty JSON falls back to the default status of a new VipInfo.
        return (vipInfo == null ? new VipInfo() : vipInfo).status;
    }

    public static int getVipTime() {
        Integer num = AppGlobals.getPref(AppGlobals.appContext, "vip.config", "vip_time", 0);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    public static int getVpnLimitTime() {
        // Defaults to 180 when no value has been stored.
        return AppGlobals.getPref("app.vpn.limit.time", 180).intValue();
    }

    public static boolean isInAppPro() {
        return AppGlobals.getPref(AppGlobals.appContext, "inapp_pro_conf", "inapp_pro", false).booleanValue();
    }

    public static void setInAppPro(boolean enabled) {
        AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "inapp_pro", enabled);
    }

    public static void setInAppSkuId(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "inapp_sku_id", "");
        } else {
            AppGlobals.putPref(AppGlobals.appContext, "inapp_pro_conf", "inapp_sku_id", skuId);
        }
    }

    public static Set<String> getAppList() {
        try {
            // Absent key gives an empty set, but any Throwable gives null, so callers must handle
            // both.
            return JsonUtils.getDefaultPreferences(AppGlobals.appContext).getStringSet("app_list", new HashSet<String>());
        } catch (Throwable e) {
            return null;
        }
    }

    public static void saveAdConfigs(List<AdConfig> list) {
        // A null or empty list is ignored and the previously stored configs stay in place.
        if (list != null && !list.isEmpty()) {
            AppGlobals.putPref(AppGlobals.appContext, "ad_cfgs", "app.ad.cfgs", JsonUtils.toJson(list));
        }
    }

    public static void recordVpnStartTime() {
        // elapsedRealtime counts from boot and includes sleep, so this value only compares with
        // elapsedRealtime readings from the same boot.
        AppGlobals.putVpnPref("app.vpn.start.time", SystemClock.elapsedRealtime());
    }

    public static int getVpnMode(int defaultMode) {
        // Returns the caller's defaultMode when nothing is stored.
        return AppGlobals.getPref("vpn.mode", defaultMode);
    }
}
