/*
 * A dialog's two answers: the user confirmed or cancelled.
 */
package app.vpn.client.core.ui.dialog;

public final class DialogCallbacks {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
