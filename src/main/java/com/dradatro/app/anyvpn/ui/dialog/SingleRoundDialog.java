/*
 * Cancelable dialog that shows a string resource in its title view, with cancel and ok buttons.
 * showDialog builds and shows it in one call. The generated binding fills the view fields,
 * onViewCreated wires the buttons, and each button forwards to the inherited listener when one is
 * set.
 */
package com.dradatro.app.anyvpn.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.any.vpn.pro.R;

import common.vpn.app.shared.view.dialog.BaseDialog;

/**
 * Round dialog showing a message with cancel and ok buttons.
 */
public class SingleRoundDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.r8) public TextView tvDialogTitle;

    @BindView(R.id.b3) public TextView actionCancelBtn;

    @BindView(R.id.bc) public TextView actionOkBtn;

    public String message;

    public SingleRoundDialog(Activity activity, int messageId) {
        super(activity, R.style.u3);
        // The message is resolved here; onViewCreated copies it into tvDialogTitle.
        String message = activity.getString(messageId);
        setCancelable(true);
        setContentView(R.layout.ay);
        this.message = message;
    }

    public static SingleRoundDialog showDialog(Activity activity, int messageId) {
        SingleRoundDialog dialog = new SingleRoundDialog(activity, messageId);
        dialog.show();
        return dialog;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // If wiring the views throws, the error is printed and the dialog dismissed rather than
        // left half set up.
        try {
            tvDialogTitle.setText(message);
            actionCancelBtn.setOnClickListener(this);
            actionOkBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ok calls onConfirm and cancel calls onCancel; other ids are ignored, and both do nothing
        // when no listener is set.
        switch (v.getId()) {
            case R.id.bc: {
                if (null != listener) {
                    listener.onConfirm();
                }
            }
            break;

            //close
            case R.id.b3: {
                if (null != listener) {
                    listener.onCancel();
                }
            }
            break;
        }
    }
}
