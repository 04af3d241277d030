package lib.vpn.app.core.data;

/**
 * Whether the service is allowed in the user's region, as WhatsIPFragment finds from the public IP.
 */
public class RegionSettings {
    public static final RegionSettings instance = new RegionSettings();

    public boolean allowed = true;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
