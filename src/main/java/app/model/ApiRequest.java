package app.model;

import java.util.Locale;

import app.vpn.util.AppGlobals;
import com.common.utils.proguard.IMembers;

/**
 * What every call to the app's API sends: which app build asks, and from which locale.
 */
public class ApiRequest implements IMembers {
    public String pkg = AppGlobals.appContext != null ? AppGlobals.appContext.getPackageName() : "";
    public int ver = AppGlobals.appContext != null ? AppGlobals.getVersionCode() : -1;
    public String lang = Locale.getDefault().getLanguage();
    public String country = Locale.getDefault().getCountry();
    public String aid = AppGlobals.advertisingId;
}
