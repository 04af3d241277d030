package common.vpn.app.shared.model;

import com.common.utils.proguard.IMembers;

/**
 * The app-open ad of the remote configuration.
 */
public class OpenAdConfig implements IMembers {
    public boolean adStatus;
    // seconds the splash slides out while the open ad shows
    public int animDuration;

    public boolean isAdStatus() {
        return adStatus;
    }
}
