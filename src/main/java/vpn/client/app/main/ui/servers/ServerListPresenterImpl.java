package vpn.client.app.main.ui.servers;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import vpn.client.app.main.ui.servers.model.ServerItem;

/**
 * Turns the catalog's servers of the view's type into list items. A refresh (or an empty list and
 * cache) asks the catalog to load anew; its "update_server" post brings the view back here.
 */
public class ServerListPresenterImpl extends ServerListPresenter<ServerListView> {
    @Override
    public void loadServers(boolean listEmpty, boolean refresh, int mode) {
        List<ServerInfo> servers = SubscriptionCatalog.instance.getServersByType(mode);
        if (refresh || (listEmpty && servers.isEmpty())) {
            SubscriptionCatalog.instance.load(refresh);
            return;
        }
        if (view == null) {
            return;
        }
        List<ServerItem> items = new ArrayList<>();
        for (int i = 0; i < servers.size(); i++) {
            items.add(new ServerItem(servers.get(i), i));
        }
        view.showServers(items);
    }
}
