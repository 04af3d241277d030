/*
 * Binds each AppItem to a row: the icon is loaded through packageManager, the label comes from the
 * item, and the checkbox follows selected.
 */
package core.main.app.base.ui.apps;

import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.any.vpn.pro.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Rows of the app filter: the app's icon, its label and whether it is selected.
 */
public class AppListAdapter extends BaseQuickAdapter<AppItem, BaseViewHolder> {
    /**
     * Must be set before rows are bound, because convert passes it to loadIcon.
     */
    public PackageManager packageManager;

    public AppListAdapter(int layoutResId, List<AppItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppItem item) {
        ImageView icon = holder.getView(R.id.app_icon);
        icon.setImageDrawable(item.packageInfo.applicationInfo.loadIcon(packageManager));
        holder.setText(R.id.app_name, item.label);
        CheckBox check = holder.getView(R.id.app_check);
        // The check is set on every bind, so a recycled row never keeps the previous item's state.
        check.setChecked(item.selected);
    }
}
