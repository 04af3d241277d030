/*
 * Dialog callback that switches to a held server only when the user confirms; both confirm and
 * cancel close the dialog.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import app.config.ServerInfo;
import app.vpn.client.core.ui.dialog.DialogCallbacks;

/**
 * 切换线路确认监听器
 */
public class ExitDialogListener implements DialogCallbacks.Callback {
    public final MainActivity activity;
    public final ServerInfo server;
    public final SingleRoundDialog dialog;

    public ExitDialogListener(MainActivity activity, ServerInfo server, SingleRoundDialog dialog) {
        this.activity = activity;
        this.server = server;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        //选择服务器
        MainActivity.selectServer(activity, server);
        // Dismissal follows the switch, so the dialog stays open while selectServer runs.
        dialog.dismiss();
    }
}
