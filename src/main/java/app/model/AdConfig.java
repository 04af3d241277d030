package app.model;

import com.common.utils.proguard.IMembers;

/**
 * One ad place of the remote configuration (AD_START, AD_HOME, AD_CONNECT).
 */
public class AdConfig implements IMembers {
    public String adPlaceID;
    public boolean adStatus;
    // seconds the splash waits for this ad
    public int limit;
    public float adVolume;

    public boolean isAdStatus() {
        return adStatus;
    }
}
