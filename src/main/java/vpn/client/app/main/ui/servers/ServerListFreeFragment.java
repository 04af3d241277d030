package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

/**
 * The free servers' tab (mode 2, tab 0).
 */
public class ServerListFreeFragment extends ServerListFragment {
}
