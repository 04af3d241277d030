package core.main.app.base.ui.apps;

import android.content.pm.PackageInfo;

/**
 * An installed app in the app filter, and whether it goes through the VPN.
 */
public class AppItem {
    public PackageInfo packageInfo;
    public String label;
    public boolean selected;
}
