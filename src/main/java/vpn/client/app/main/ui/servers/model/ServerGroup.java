package vpn.client.app.main.ui.servers.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A group row: its key, lowest ping and sort index, whether it holds the current server, and its
 * items (shown below it while expanded).
 */
public class ServerGroup implements MultiItemEntity {
    public String groupKey;
    public long pingTime;
    public int order;
    public boolean hasSelected;
    public boolean expanded;
    public List<ServerItem> items;

    public ServerGroup(ServerItem first) {
        groupKey = first.groupKey;
        pingTime = first.pingTime;
        order = first.sortIndex;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
