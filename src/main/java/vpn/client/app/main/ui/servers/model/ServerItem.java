/*
 * Takes a snapshot of one ServerInfo as a server row of item type 1. The display name falls back
 * to name when alisa_name is null. isSelected starts false, for the caller to set.
 */
package vpn.client.app.main.ui.servers.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.config.ServerInfo;

/**
 * One server row; groupKey is the server's group (its country when it has none).
 */
public class ServerItem implements MultiItemEntity {
    public int id;
    public String groupKey;
    public String name;
    public boolean isSelected;
    public long pingTime;
    /**
     * Position in the caller's source list; a ServerGroup built from this item takes it as the
     * group's order.
     */
    public int sortIndex;

    public ServerItem(ServerInfo info, int sortIndex) {
        id = info.id;
        groupKey = info.group_name != null ? info.group_name : info.country;
        name = info.alisa_name != null ? info.alisa_name : info.name;
        pingTime = info.pingTime;
        this.sortIndex = sortIndex;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
