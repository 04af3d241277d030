/*
 * Holds one VPN server entry and builds it from one entry of a ServerListResponse through parse,
 * which copies the fields and turns the port lists into arrays. A server's identity is its ip
 * alone: equals and hashCode look only at ip, and parse sets id from the ip's hash. So two entries
 * with the same host count as the same server even if their load, ports or names differ. Fields
 * are public and mutable, and the getters and setters only read and write them.
 */
package app.config;

import com.common.utils.proguard.IMembers;

import vpn.app.core.common.config.ServerListResponse;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class ServerInfo implements IMembers {

    public String country;

    public String node;

    public String name;

    public String ip;

    public String port;

    public int id;

    public String icon;

    public int load;

    public String city;

    public String countryName;

    public boolean isUserSelect;

    public boolean bUdp;

    public boolean bVip;

    public String alisa_name;

    public boolean isPro;

    public String[] tcpPorts;

    public String[] udpPorts;

    public String[] ikevPorts;

    /**
     * Starts at -1 and stays there until setPingTime is called; parse never sets it.
     */
    public long pingTime = -1L;

    public String group_name;

    public int osType;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLoad() {
        return load;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public boolean isbVip() {
        return bVip;
    }

    public void setbVip(boolean bVip) {
        this.bVip = bVip;
    }

    public boolean isbUdp() {
        return bUdp;
    }

    public void setbUdp(boolean bUdp) {
        this.bUdp = bUdp;
    }

    public String getAlisa_name() {
        return alisa_name;
    }

    public void setAlisa_name(String alisa_name) {
        this.alisa_name = alisa_name;
    }

    public boolean isUserSelect() {
        return isUserSelect;
    }

    public void setUserSelect(boolean userSelect) {
        isUserSelect = userSelect;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public String[] getTcpPorts() {
        return tcpPorts;
    }

    public void setTcpPorts(String[] tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public String[] getUdpPorts() {
        return udpPorts;
    }

    public void setUdpPorts(String[] udpPorts) {
        this.udpPorts = udpPorts;
    }

    public long getPingTime() {
        return pingTime;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    @Deprecated
    public String getIconUrl() {
        // String.format writes a null icon as the text "null", so the result is always a non-null
        // string.
        return String.format("https://raw.githubusercontent.com/example-dev/example-res/master/icons/icon-%s.png", icon);
    }

    /**
     * Passes the country field to the static overload, which calls toUpperCase on it, so a null
     * country throws NullPointerException here.
     */
    public String getCountryFlagAssetsPath() {
        return getCountryFlagAssetsPath(country);
    }

    /**
     * Both node and alisa_name take the alias. The name joins the country name and the node with a
     * space, so "Japan" and "Tokyo-1" give "Japan Tokyo-1", and a null part shows up as "null".
     * isUserSelect and bUdp keep false and pingTime keeps -1. The id step calls hashCode on the
     * host, so the host must not be null.
     */
    public static ServerInfo parse(ServerListResponse.ServerInfo info) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setCountry(info.getCountry());
        serverInfo.setNode(info.getAlisa_name());
        serverInfo.setName(info.getCountry_name() + " " + serverInfo.node);
        serverInfo.setIp(info.getHost());
        ArrayList<String> portList = info.getTcpPorts();
        // A null or empty list leaves the array null rather than empty, so readers of tcpPorts,
        // udpPorts and ikevPorts must check for null.
        if (portList != null && portList.size() > 0) {
            serverInfo.setTcpPorts(portList.toArray(new String[portList.size()]));
        }
        ArrayList<String> udpPortList = info.getUdpPorts();
        if (udpPortList != null && udpPortList.size() > 0) {
            serverInfo.setUdpPorts(udpPortList.toArray(new String[udpPortList.size()]));
        }
        ArrayList<String> ikevPortList = info.getIkevPorts();
        if (ikevPortList != null && ikevPortList.size() > 0) {
            // Assigned directly because the class has no setter for ikevPorts.
            serverInfo.ikevPorts = ikevPortList.toArray(new String[ikevPortList.size()]);
        }
        // Must come after setIp, since the id is the String hashCode of the ip that has just been
        // copied.
        serverInfo.setId(serverInfo.getIp().hashCode());
        serverInfo.setIcon(info.getIcon());
        serverInfo.setLoad(info.getLoad());
        serverInfo.setCity(info.getCity());
        serverInfo.setCountryName(info.getCountry_name());
        serverInfo.setbVip(info.isVip());
        serverInfo.setPro(info.isPro());
        serverInfo.setOsType(info.getOsType());
        serverInfo.setAlisa_name(info.getAlisa_name());
        serverInfo.setGroup_name(info.getGroup_name());
        return serverInfo;
    }

    public static String getCountryFlagAssetsPath(String country) {
        // Upper-casing with Locale.ENGLISH keeps the asset name the same on every device; for
        // example, under a Turkish default locale "tr" still becomes "TR" and not a dotted capital
        // I.
        return String.format(Locale.ENGLISH, "file:///android_asset/flags/%s.webp", country.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public boolean equals(Object object) {

        // The exact class check means a subclass instance never equals a ServerInfo, which keeps
        // equals symmetric.
        if (object == null || ServerInfo.class != object.getClass()) {
            return false;
        } else {
            ServerInfo serverInfo = (ServerInfo) object;
            // Only ip is compared; two null ips count as equal.
            return Objects.equals(ip, serverInfo.ip);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so entries that are equal land in the
        // same hash bucket.
        return Objects.hash(ip);
    }
}
