/*
 * Builds CustomDialogs. setLayout picks the content layout, setText records a text resource per
 * view id, and clickIds with clickListener wire up click handlers. build sets the layout, applies
 * every recorded text and attaches one handler per id.
 */
package app.module.core.client.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.app.any.vpn.pro.R;

/**
 * Builds CustomDialogs from a layout: texts set by view id, and clicks on the given ids.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public interface ClickListener {
        void onClick(int id, DialogInterface dialog);
    }

    public static class DialogBuilder {
        private final Activity activity;
        /**
         * Maps view id to text resource; calling setText twice for the same view keeps only the
         * last text.
         */
        private final SparseIntArray texts = new SparseIntArray();
        private int layoutId;
        public int[] clickIds = new int[0];
        public ClickListener clickListener;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public DialogBuilder setText(int viewId, int textResId) {
            texts.put(viewId, textResId);
            return this;
        }

        public CustomDialog build() {
            // Each build creates a new dialog with the builder's fixed theme.
            CustomDialog dialog = new CustomDialog(activity, R.style.u3);
            dialog.setContentView(layoutId);
            // Every recorded id must name a TextView in the layout. A missing id or a view of
            // another type throws here.
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) dialog.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            for (int id : clickIds) {
                dialog.findViewById(id).setOnClickListener(v -> {
                    // The listener is read at click time, so it may be set or replaced after
                    // build. It receives the clicked id and the dialog.
                    if (clickListener != null) {
                        clickListener.onClick(id, dialog);
                    }
                });
            }
            return dialog;
        }
    }
}
