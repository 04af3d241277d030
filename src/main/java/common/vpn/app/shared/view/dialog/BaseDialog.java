package common.vpn.app.shared.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.vpn.client.core.ui.dialog.DialogCallbacks;
import butterknife.ButterKnife;

/**
 * A dialog whose content is bound with ButterKnife; onViewCreated runs once the content is set.
 */
public class BaseDialog extends Dialog {
    public DialogCallbacks.Callback listener;

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this, getWindow().getDecorView());
        onViewCreated();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this, view);
        onViewCreated();
    }

    public void onViewCreated() {
    }
}
