package common.vpn.app.shared.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.vpn.client.core.ui.dialog.DialogCallbacks;
import butterknife.ButterKnife;

/**
 * A dialog whose content is bound with ButterKnife when it is first shown; onViewCreated runs then,
 * after the subclass's constructor has set its fields.
 */
public class BaseDialog extends Dialog {
    public DialogCallbacks.Callback listener;

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, getWindow().getDecorView());
        onViewCreated();
    }

    public void onViewCreated() {
    }
}
