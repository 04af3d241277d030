/*
 * Passes each value posted under the refresh tag to the fragment unchanged and uncast. Reading the
 * value as a tab index is left to the fragment.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

import io.reactivex.functions.Consumer;

/**
 * "server_refresh" (a tab index) to the fragment.
 */
public class ServerRefreshConsumer implements Consumer<Object> {
    public final ServerListFragment fragment;

    public ServerRefreshConsumer(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        fragment.onServerRefresh(value);
    }
}
