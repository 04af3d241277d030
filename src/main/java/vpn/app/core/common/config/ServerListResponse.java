/*
 * Carries a server-list response: trial and invite counts, certificate location and version,
 * ports, countries and three server lists, with ServerInfo describing each server. The getters for
 * the pro and vip lists mark every server they contain with the matching flag each time they run,
 * so those flags depend on the getters having been called. ServerInfo turns its raw port strings
 * into port lists when oports or tports is set, so those lists reflect only the most recent
 * effective setter call.
 */
package vpn.app.core.common.config;

import android.text.TextUtils;

import com.common.utils.proguard.IMembers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerListResponse implements IMembers {
    public int invite_ui;

    public int max_trials;

    public List<ServerInfo> pro_servers;

    public List<ServerInfo> servers;

    public List<ServerInfo> vip_servers;

    public String cert_url;

    public String cert_ver;

    public List<Integer> tcp_port;

    public List<String> countries;
    public int tip_intervals;

    public String getCert_url() {
        return cert_url;
    }

    public String getCert_ver() {
        return cert_ver;
    }

    public List<String> getCountries() {
        return countries;
    }

    public int getInvite_ui() {
        return invite_ui;
    }

    public int getMax_trials() {
        return max_trials;
    }

    /**
     * Sets isPro on every entry on each call, changing the ServerInfo objects in place; a null
     * list is returned as null. The flag stays set because nothing here clears it.
     */
    public List<ServerInfo> getPro_servers() {
        if (pro_servers != null) {
            for (ServerInfo proServer : pro_servers) {
                proServer.setPro(true);
            }
        }
        return pro_servers;
    }

    public List<ServerInfo> getServers() {
        return servers;
    }

    public List<Integer> getTcp_port() {
        return tcp_port;
    }

    public int getTip_intervals() {
        return tip_intervals;
    }

    /**
     * Works like getPro_servers but sets the vip flag instead; it also stays set once applied.
     */
    public List<ServerInfo> getVip_servers() {
        if (vip_servers != null) {
            for (ServerInfo vipServer : vip_servers) {
                vipServer.setVip(true);
            }
        }
        return vip_servers;
    }

    public void setCert_url(String cert_url) {
        this.cert_url = cert_url;
    }

    public void setCert_ver(String cert_ver) {
        this.cert_ver = cert_ver;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setInvite_ui(int invite_ui) {
        this.invite_ui = invite_ui;
    }

    public void setMax_trials(int max_trials) {
        this.max_trials = max_trials;
    }

    public void setPro_servers(List<ServerInfo> pro_servers) {
        this.pro_servers = pro_servers;
    }

    public void setServers(List<ServerInfo> servers) {
        this.servers = servers;
    }

    public void setTcp_port(List<Integer> tcp_port) {
        this.tcp_port = tcp_port;
    }

    public void setTip_intervals(int tip_intervals) {
        this.tip_intervals = tip_intervals;
    }

    public void setVip_servers(List<ServerInfo> vip_servers) {
        this.vip_servers = vip_servers;
    }

    /**
     * One server entry. Its port lists start empty and are filled only by setOports and setTports,
     * which parse the raw strings.
     */
    public static class ServerInfo implements IMembers {
        public static final String P110 = "110";
        /**
         * This port is moved to the front of tcpPorts by setOports.
         */
        public static final String P443 = "443";

        public String alisa_name;
        public String city;
        public String country;
        public String country_name;
        public String group_name;
        public String host;
        public String icon;

        public int load;
        public String oports;

        public int osType;

        public String password;

        /**
         * Default to false and are set by the outer pro/vip getters or by setPro and setVip.
         */
        public boolean isPro, isVip;

        /**
         * tcpPorts and udpPorts are rebuilt from oports and ikevPorts from tports; each holds port
         * digits as strings, in parse order.
         */
        public ArrayList<String> tcpPorts = new ArrayList<>();
        public ArrayList<String> udpPorts = new ArrayList<>();
        public ArrayList<String> ikevPorts = new ArrayList<>();

        public String tports;

        public String getAlisa_name() {
            return alisa_name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getHost() {
            return host;
        }

        public String getIcon() {
            return icon;
        }

        public ArrayList<String> getIkevPorts() {
            return ikevPorts;
        }

        public int getLoad() {
            return load;
        }

        public String getOports() {
            return oports;
        }

        public int getOsType() {
            return osType;
        }

        public String getPassword() {
            return password;
        }

        public ArrayList<String> getTcpPorts() {
            return tcpPorts;
        }

        public String getTports() {
            return tports;
        }

        public ArrayList<String> getUdpPorts() {
            return udpPorts;
        }

        public boolean isPro() {
            return isPro;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setAlisa_name(String alisa_name) {
            this.alisa_name = alisa_name;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLoad(int load) {
            this.load = load;
        }

        /**
         * Stores the raw string and, when it is non-null, rebuilds the tcp and udp lists from it;
         * a null value leaves the previous lists unchanged. Example: "tcp:80, udp:53,tcp:443"
         * first gives tcpPorts [80, 443] and udpPorts [53], then the 443 move makes tcpPorts [443,
         * 80].
         */
        public void setOports(String oports) {
            this.oports = oports;

            if (oports != null) {
                // Cleared first so repeated calls replace the lists rather than append to them.
                udpPorts.clear();
                tcpPorts.clear();
                try {
                    // Parses comma separated "protocol:port" entries
                    Pattern pattern = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*");
                    Matcher matcher = pattern.matcher(oports);
                    // find scans forward, so text that does not fit the word:digits form is
                    // skipped instead of failing the whole parse.
                    while (matcher.find()) {
                        String protocol = matcher.group(1);

                        // contains is used rather than equals, so a protocol word such as "tcp6"
                        // also counts as tcp; entries naming neither tcp nor udp are dropped.
                        if (protocol.contains("tcp")) {
                            tcpPorts.add(matcher.group(2).trim());
                        } else if (protocol.contains("udp")) {
                            udpPorts.add(matcher.group(2).trim());
                        }
                    }

                    // "443"放到第一位
                    if (tcpPorts.contains(P443)) {
                        // remove(Object) drops only the first "443", so any duplicate stays
                        // further down; the removed entry is then reinserted at index 0.
                        tcpPorts.remove(P443);
                        tcpPorts.add(0, P443);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPro(boolean pro) {
            isPro = pro;
        }

        /**
         * Unlike setOports, null or empty input is ignored entirely, so the stored string and
         * ikevPorts keep their old values. Example: "tcp:500,udp:4500, udp:500" skips the tcp
         * entry and yields ikevPorts [4500, 500].
         */
        public void setTports(String tports) {
            if (!TextUtils.isEmpty(tports)) {
                this.tports = tports;
                ikevPorts.clear();
                try {
                    // Only the udp entries are kept as IKEv ports
                    Pattern pattern = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*");
                    Matcher matcher = pattern.matcher(tports);
                    while (matcher.find()) {
                        String protocol = matcher.group(1);

                        if (protocol.contains("udp")) {
                            ikevPorts.add(matcher.group(2).trim());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }
}
