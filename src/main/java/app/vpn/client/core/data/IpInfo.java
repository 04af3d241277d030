/*
 * The IP address's country, city, region and coordinates, read from JSON.
 */
package app.vpn.client.core.data;

import com.common.utils.proguard.IMembers;

public class IpInfo implements IMembers {
    public String ip;
    public String country;
    public String city;
    public String region;
    // "latitude,longitude"
    public String loc;
}
