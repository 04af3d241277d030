package app.module.core.client.ui.dialog;

import android.app.Activity;

import common.vpn.app.shared.view.dialog.BaseDialog;

/**
 * A dialog that DialogHelper.DialogBuilder fills from a layout.
 */
public class CustomDialog extends BaseDialog {
    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
    }
}
