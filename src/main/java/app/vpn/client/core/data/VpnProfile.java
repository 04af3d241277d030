package app.vpn.client.core.data;

import com.common.utils.proguard.IMembers;

import java.util.List;

/**
 * One protocol of the auto-connect configuration with the ports to try for it.
 */
public class VpnProfile implements IMembers {
    public String type;
    public List<ProfileConfig> configs;

    public boolean isIkev2() {
        return "ikev2".equalsIgnoreCase(type);
    }

    public boolean isOpenVpn() {
        return "openvpn".equalsIgnoreCase(type);
    }
}
