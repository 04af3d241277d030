/*
 * Connection credentials: OpenVPN CA, certificate, key and static key; IKEv2 key and remote id; a
 * username and a password. Both nested parts start non-null.
 */
package app.model;

import com.common.utils.proguard.IMembers;

public class CertInfo implements IMembers {
    public OpenVpn openVpn = new OpenVpn();
    public Ikev2 ikve2 = new Ikev2();
    public String username;
    public String password;

    public static class OpenVpn implements IMembers {
        public String ca;
        public String cert;
        public String key;
        public String static_key;
    }

    public static class Ikev2 implements IMembers {
        public String ikev_key;
        public String remote_id;
    }
}
