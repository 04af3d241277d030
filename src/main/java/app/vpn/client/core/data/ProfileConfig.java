/*
 * One port to try for a profile, with its timeout and protocol; isUdp ignores case.
 */
package app.vpn.client.core.data;

import com.common.utils.proguard.IMembers;

public class ProfileConfig implements IMembers {
    public String port;
    // seconds, as text
    public String timeout;
    public String protocol;

    public boolean isUdp() {
        return "udp".equalsIgnoreCase(protocol);
    }
}
