package vpn.client.app.main.ui.servers;

import java.util.List;

import app.vpn.client.core.ui.mvp.MvpView;
import vpn.client.app.main.ui.servers.model.ServerItem;

/**
 * Shows a flat list of servers; a null list only settles the refresh state.
 */
public interface ServerListView extends MvpView {
    void showServers(List<ServerItem> serverItems);
}
