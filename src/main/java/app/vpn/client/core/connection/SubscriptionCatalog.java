package app.vpn.client.core.connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ServerInfo;

/**
 * API SKELETON (to be completed by the VPN-core issue): the server lists by type
 * (1 vip_servers, 2 servers, 3 pro_servers), ping, best pick, country names, the selected server.
 */
public class SubscriptionCatalog {
    public static final SubscriptionCatalog instance = new SubscriptionCatalog();

    /**
     * The selected server, persisted.
     */
    public static final ServerStore serverStore = new ServerStore();

    public final Map<String, String> countryNames = new HashMap<>();

    public List<ServerInfo> getServersByType(int type) {
        return new ArrayList<>();
    }

    public ServerInfo getCurrentServer() {
        return serverStore.get();
    }

    public ServerInfo findServer(int id) {
        return null;
    }

    public ServerInfo selectBest(List<ServerInfo> servers, boolean byUser) {
        return null;
    }

    public String getCountryName(String code) {
        return countryNames.get(code);
    }

    public static class ServerStore {
        private ServerInfo server;

        public ServerInfo get() {
            return server;
        }

        public void set(ServerInfo server) {
            this.server = server;
        }
    }
}
