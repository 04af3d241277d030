/*
 * Reuses the whole server list fragment and changes only two values: the server type it loads and
 * its tab position.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

/**
 * The pro servers' tab (mode 3, tab 1).
 */
public class ServerListVipFragment extends ServerListFragment {
    @Override
    public int getViewMode() {
        return 3;
    }

    @Override
    public int getSelectedIndex() {
        return 1;
    }
}
