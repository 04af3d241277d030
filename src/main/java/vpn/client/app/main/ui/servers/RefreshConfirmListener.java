/*
 * Handles the two buttons of the fragment's refresh dialog. Both buttons dismiss the dialog, but
 * only confirm touches the VPN or the list.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

import app.vpn.client.core.connection.VpnManager;
import app.vpn.client.core.ui.dialog.DialogCallbacks;

/**
 * Answer to "refreshing disconnects": confirming disconnects and then refreshes the list.
 */
public class RefreshConfirmListener implements DialogCallbacks.Callback {
    public final ServerListFragment fragment;
    public final SingleRoundDialog dialog;

    public RefreshConfirmListener(ServerListFragment fragment, SingleRoundDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Order on confirm: the VPN is disconnected first, then the dialog closes, then the
        // fragment reloads its servers.
        VpnManager.instance.disconnect(false);
        dialog.dismiss();
        fragment.refreshServers(true);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
