/*
 * Shows a mixed list of group rows (type 0) and server rows (type 1) from one shared data list,
 * and convert binds each row by its type. Tapping a group inserts or removes its servers directly
 * below it in that list and redraws. Tapping a server, or a group's auto button, is handed to the
 * listener. The listener may be left null, in which case those taps do nothing. The vip flag
 * changes only how server names are formatted.
 */
package vpn.client.app.main.ui.servers.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.app.any.vpn.pro.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import vpn.client.app.main.ui.servers.model.ServerGroup;
import vpn.client.app.main.ui.servers.model.ServerItem;

/**
 * Group rows that expand to their servers when tapped; a server tap and a group's "auto" button
 * go to the listener. The data list is the caller's own.
 */
public class ServerListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public interface Listener {
        void onItemClick(ServerItem item);

        void onAutoSelect(ServerGroup group);
    }

    public Listener listener;
    public final boolean vip;

    public ServerListAdapter(List<MultiItemEntity> data, boolean vip) {
        super(data);
        this.vip = vip;
        addItemType(0, R.layout.server_group);
        addItemType(1, R.layout.server_item);
        // The child handler casts the row to ServerGroup, which holds only while server_auto
        // appears in group rows alone.
        addChildClickViewIds(R.id.server_auto);
        setOnItemChildClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onAutoSelect((ServerGroup) getItem(position));
            }
        });
        setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity entity = getItem(position);
            if (entity instanceof ServerGroup) {
                toggle((ServerGroup) entity, position);
            } else if (listener != null) {
                listener.onItemClick((ServerItem) entity);
            }
        });
    }

    public void toggle(ServerGroup group, int position) {
        if (group.expanded) {
            // removeAll matches by equals, and ServerItem does not override it, so this removes
            // exactly the group's own item objects.
            getData().removeAll(group.items);
        } else {
            // For example, a group at position 2 with three items puts them at positions 3, 4 and
            // 5 and pushes every later row down by three.
            getData().addAll(position + 1, group.items);
        }
        group.expanded = !group.expanded;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity entity) {
        if (entity instanceof ServerGroup) {
            ServerGroup group = (ServerGroup) entity;
            holder.setText(R.id.server_name, group.groupKey);
            holder.setText(R.id.server_ping, pingText(group.pingTime));
            // Bold marks the group that holds the current server.
            holder.<TextView>getView(R.id.server_name).setTypeface(null, group.hasSelected ? Typeface.BOLD : Typeface.NORMAL);
        } else {
            ServerItem item = (ServerItem) entity;
            holder.setText(R.id.server_name, vip ? getContext().getString(R.string.servers_vip_name, item.name) : item.name);
            holder.setText(R.id.server_ping, pingText(item.pingTime));
            holder.setGone(R.id.server_selected, !item.isSelected);
        }
    }

    public String pingText(long pingTime) {
        // A negative ping shows as a dash. Any other value, such as 120, is formatted through the
        // servers_ping string.
        return pingTime < 0 ? "-" : getContext().getString(R.string.servers_ping, pingTime);
    }
}
