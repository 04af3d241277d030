/*
 * Passes each value posted under the server update tag to the fragment's handler unchanged and
 * uncast, without looking at the value.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

import io.reactivex.functions.Consumer;

/**
 * "update_server" to the fragment.
 */
public class UpdateServerConsumer implements Consumer<Object> {
    public final ServerListFragment fragment;

    public UpdateServerConsumer(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        fragment.onUpdateServer(value);
    }
}
