/*
 * Confirm handler for the mode-change dialog. On confirm it re-applies the stored server through
 * the fragment's presenter, closes the dialog and selects the tapped mode view; cancel only closes
 * the dialog, so the old mode stays selected.
 */
package app.home.presenter;

import android.view.View;

import app.vpn.client.core.connection.SubscriptionCatalog;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

import app.vpn.client.core.ui.dialog.DialogCallbacks;

/**
 * 模态对话框
 */
public class ModeDialogListener implements DialogCallbacks.Callback {
    public final ConnectModePresenter presenter;
    public final SingleRoundDialog dialog;
    public final View view;

    public ModeDialogListener(ConnectModePresenter presenter, SingleRoundDialog dialog, View view) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        presenter.fragment.getPresenter().onServerSelected(SubscriptionCatalog.serverStore.get());
        dialog.dismiss();
        // The view is selected last, after the server has been re-applied.
        presenter.selectView(view);
    }
}
