/*
 * A process-wide holder of the server lists, keyed by type 1, 2 and 3. load emits the cached
 * response, unless refresh is set, and then whatever VpnHelpers.pullDataFromUrls emits. Each
 * response is converted on an io thread into typed lists with a TCP ping per server, written back
 * as the cache, and applied on the main thread. apply swaps in the whole map, keeps the stored
 * selection if it is still listed or else picks the fastest type-2 server, and posts it as
 * update_server. VpnManager.instance.isRefreshing stops overlapping loads.
 */
package app.vpn.client.core.connection;

import android.content.Context;
import android.text.TextUtils;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.data.LocationInfo;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.ServerInfo;
import app.config.VpnHelpers;
import app.event.bus.core.MessageBus;
import app.vpn.util.AppGlobals;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import support.json.JsonUtils;
import vpn.app.core.common.config.ServerListResponse;

/**
 * The server lists by type (1 vip_servers, 2 servers, 3 pro_servers), loaded from the cached list
 * and then the API, with their ping, the best pick, the country names and the selected server.
 */
public class SubscriptionCatalog {
    public static final SubscriptionCatalog instance = new SubscriptionCatalog();

    /**
     * The selected server, persisted.
     */
    public static final ServerStore serverStore = new ServerStore();

    /**
     * Preference key for the last converted response's JSON, rewritten after every conversion.
     */
    private static final String CACHE_KEY = "server_list_cache";
    /**
     * Connect timeout per ping in milliseconds. Pings run one after another, so n unreachable
     * servers can take up to n times this.
     */
    private static final int PING_TIMEOUT = 2000;

    /**
     * Country code to display name. Entries are added but never removed, so names from older lists
     * remain.
     */
    public final Map<String, String> countryNames = Collections.synchronizedMap(new HashMap<>());

    /** Where the certificates come from, as the last list named it. */
    public volatile String certUrl;

    /**
     * apply replaces the whole map instead of editing it, and volatile makes the new map visible
     * to readers on other threads.
     */
    private volatile Map<Integer, List<ServerInfo>> lists = new HashMap<>();

    public List<ServerInfo> getServersByType(int type) {
        List<ServerInfo> list = lists.get(type);
        // Returns a copy the caller may modify; an unknown type gives an empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public ServerInfo getCurrentServer() {
        return serverStore.get();
    }

    public ServerInfo findServer(int id) {
        // HashMap order is unspecified, so if an id appears in several lists, any one of those
        // entries may be returned.
        for (List<ServerInfo> list : lists.values()) {
            for (ServerInfo server : list) {
                if (server.id == id) {
                    return server;
                }
            }
        }
        return null;
    }

    /** The server with the lowest ping; a server that did not answer comes last. */
    public ServerInfo selectBest(List<ServerInfo> servers, boolean byUser) {
        ServerInfo best = null;
        for (ServerInfo server : servers) {
            // best is replaced when none is chosen yet, or when this server answered and best did
            // not or was slower. Pings 80, -1, 40 pick 40. If every ping is -1, the first server
            // is kept. Ties keep the earlier server, and an empty list gives null.
            if (best == null || (server.pingTime >= 0 && (best.pingTime < 0 || server.pingTime < best.pingTime))) {
                best = server;
            }
        }
        return best;
    }

    /** The list's name for the country, else the platform's. */
    public String getCountryName(String code) {
        String name = countryNames.get(code);
        // Country name for a root locale, in English; for example, DE gives Germany.
        return name != null ? name : new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * Shows the cached list (unless refresh), then pulls the list from the API; "update_server"
     * carries the selected server after each list.
     */
    public void load(boolean refresh) {
        // A load already running makes this call do nothing. The flag is cleared only on error or
        // completion.
        if (VpnManager.instance.isRefreshing) {
            return;
        }
        VpnManager.instance.isRefreshing = true;
        final String[] urls = AppGlobals.appContext.getResources().getStringArray(R.array.server_api_urls);
        final String cached = AppGlobals.getPref(CACHE_KEY, "");
        Observable.<ServerListResponse>create(emitter -> {
            // The cache is emitted first, so servers appear before the network answers.
            if (!refresh && !TextUtils.isEmpty(cached)) {
                emitter.onNext(JsonUtils.fromJson(cached, ServerListResponse.class));
            }
            VpnHelpers.pullDataFromUrls(urls, emitter);
        }).map(response -> {
            Map<Integer, List<ServerInfo>> byType = new HashMap<>();
            byType.put(1, convert(response.getVip_servers()));
            byType.put(2, convert(response.getServers()));
            byType.put(3, convert(response.getPro_servers()));
            // Every converted response, the cached one included, becomes the new cache.
            AppGlobals.putVpnPref(CACHE_KEY, JsonUtils.toJson(response));
            // Written on the io thread; volatile makes it visible on the main thread.
            certUrl = response.getCert_url();
            return byType;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::apply, error -> {
                    // On error no new list is applied, but subscribers still receive the stored
                    // selection if there is one.
                    VpnManager.instance.isRefreshing = false;
                    if (serverStore.get() != null) {
                        MessageBus.instance.post("update_server", serverStore.get());
                    }
                }, () -> {
                    VpnManager.instance.isRefreshing = false;
                    // Only after a completed load is the location info fetched and written, off
                    // the main thread.
                    Schedulers.io().scheduleDirect(SubscriptionCatalog::storeLocationInfo);
                });
    }

    private List<ServerInfo> convert(List<ServerListResponse.ServerInfo> entries) {
        List<ServerInfo> servers = new ArrayList<>();
        if (entries != null) {
            for (ServerListResponse.ServerInfo entry : entries) {
                // Gson fills the raw strings only; the port lists come from their setters.
                entry.setOports(entry.oports);
                entry.setTports(entry.tports);
                ServerInfo server = ServerInfo.parse(entry);
                server.pingTime = ping(server);
                // If the same country code appears twice, the last name wins.
                countryNames.put(entry.country, entry.country_name);
                servers.add(server);
            }
        }
        return servers;
    }

    // Milliseconds to open a TCP connection to the server's first tcp port, -1 when it fails.
    private static long ping(ServerInfo server) {
        if (server.tcpPorts == null || server.tcpPorts.length == 0) {
            return -1;
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            // Only the first TCP port is tried. A non-numeric port throws, which the catch turns
            // into -1.
            socket.connect(new InetSocketAddress(server.ip, Integer.parseInt(server.tcpPorts[0])), PING_TIMEOUT);
            // Whole milliseconds, rounded down but at least 1, so a reply is never 0: 3.7 ms gives
            // 3 and 0.4 ms gives 1.
            return Math.max(1, (System.nanoTime() - start) / 1000000);
        } catch (Exception e) {
            return -1;
        }
    }

    private void apply(Map<Integer, List<ServerInfo>> byType) {
        lists = byType;
        // All three keys are always present, since convert never returns null.
        VpnManager.instance.hasServers = !byType.get(1).isEmpty() || !byType.get(2).isEmpty() || !byType.get(3).isEmpty();
        ServerInfo selected = serverStore.get();
        // The selection is looked up again by id, so the fresh entry with its new ping replaces
        // the stored copy.
        ServerInfo current = selected == null ? null : findServer(selected.id);
        if (current == null) {
            // Only type 2 is searched. An empty type-2 list gives null, which clears the stored
            // selection.
            current = selectBest(byType.get(2), false);
            serverStore.set(current);
        } else {
            // Carries over whether the user picked this server from the stored copy.
            current.isUserSelect = selected.isUserSelect;
            serverStore.set(current);
        }
        if (current != null) {
            // Nothing is posted when no server could be chosen.
            MessageBus.instance.post("update_server", current);
        }
    }

    // Where AppSettings.getLocationInfo reads it.
    private static void storeLocationInfo() {
        try {
            LocationInfo info = VpnHelpers.fetchLocationInfo();
            // The info is Java-serialized into a private app file, which replaces any earlier
            // file.
            try (ObjectOutputStream out = new ObjectOutputStream(AppGlobals.appContext.openFileOutput("location_ifno", Context.MODE_PRIVATE))) {
                out.writeObject(info);
            }
        } catch (Exception e) {
            // A failed fetch or write is only printed.
            e.printStackTrace();
        }
    }

    public static class ServerStore {
        private static final String KEY = "selected_server";
        /**
         * In-memory copy, read from the preference on the first get.
         */
        private ServerInfo server;

        public ServerInfo get() {
            if (server == null) {
                String json = AppGlobals.getPref(KEY, "");
                // An empty preference means no selection. get then returns null and reads the
                // preference again on the next call.
                server = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, ServerInfo.class);
            }
            return server;
        }

        public void set(ServerInfo server) {
            this.server = server;
            // null is stored as an empty string, which get reads back as no selection.
            AppGlobals.putVpnPref(KEY, server == null ? "" : JsonUtils.toJson(server));
        }
    }
}
