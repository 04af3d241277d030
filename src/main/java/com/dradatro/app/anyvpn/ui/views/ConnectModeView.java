/*
 * Shows four connection-mode choices and keeps one of them coloured as the selected mode.
 * setupView binds the four text views, stores them in modeViews under keys 0 to 3 with matching
 * Integer tags, and selects the one whose tag equals the stored VPN mode. A tap only reports its
 * tag to the ModeSelectionListener. The colour and the saved preference change only when the
 * caller then calls setSelectedView. setAllEnable recolours all four from the enabled flag and the
 * stored mode.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;

import app.vpn.util.AppGlobals;
import app.config.AppSettings;

public class ConnectModeView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.ey)
    public TextView connectMode0;
    @BindView(R.id.ez)
    public TextView connectMode1;
    @BindView(R.id.f0)
    public TextView connectMode2;
    @BindView(R.id.f1)
    public TextView connectMode3;
    @BindView(R.id.f3)
    public LinearLayout connectOptionsLayout;

    /**
     * Keys 0 to 3 equal both the loop index and each view's tag, so get(i) in the loops returns
     * the view for mode i.
     */
    public SparseArray<TextView> modeViews;
    /**
     * Set in setupView to the view whose tag equals the stored mode. setAllEnable and
     * setSelectedView both dereference it.
     */
    public TextView selectedView;
    public ModeSelectionListener modeSelectionListener;

    public ConnectModeView(Context context) {
        super(context);
        // Must exist before setupView, which appends to it; the same holds in every constructor.
        modeViews = new SparseArray<>(4);
        setupView(context);
    }

    public ConnectModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        modeViews = new SparseArray<>(4);
        setupView(context);
    }

    public ConnectModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        modeViews = new SparseArray<>(4);
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bb, this);
        ButterKnife.bind(this, view);

        modeViews.append(0, connectMode0);
        modeViews.append(1, connectMode1);
        modeViews.append(2, connectMode2);
        modeViews.append(3, connectMode3);

        connectMode0.setTag(0);
        connectMode1.setTag(1);
        connectMode2.setTag(2);
        connectMode3.setTag(3);

        // Read once here. The matching view starts selected in colour c1, and the rest keep the
        // colour from the layout.
        int defaultMode = AppSettings.getVpnMode(0);

        for (int i = 0; i < modeViews.size(); i++) {
            final TextView modeView = modeViews.get(i);

            modeView.setOnClickListener(this);

            // The cast is safe because every tag was set to an Integer just above.
            if ((Integer) modeView.getTag() == defaultMode) {
                modeView.setSelected(true);
                modeView.setTextColor(modeView.getResources().getColor(R.color.c1));
                selectedView = modeView;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only reports the choice; selectedView and the saved mode stay as they are unless the
        // listener calls setSelectedView(v).
        int position = (Integer) v.getTag();

        if (modeSelectionListener != null) {
            modeSelectionListener.onModeSelected(v, position);
        }
    }

    public void setAllEnable(boolean enabled) {

        // Reads the saved mode, not selectedView, so the highlight follows the stored preference.
        int mode = AppSettings.getVpnMode(0);

        for (int i = 0; i < modeViews.size(); i++) {
            TextView modeView = modeViews.get(i);

            modeView.setEnabled(enabled);

            // When enabled, the stored mode gets c1 and the others ce; when disabled, all four get
            // c4. For example, enabling with mode 2 colours connectMode2 c1 and the other three
            // ce.
            if (enabled) {

                if ((Integer) modeView.getTag() == mode) {
                    modeView.setTextColor(selectedView.getResources().getColor(R.color.c1));
                } else {
                    modeView.setTextColor(selectedView.getResources().getColor(R.color.ce));
                }
            } else {

                modeView.setTextColor(selectedView.getResources().getColor(R.color.c4));
            }
        }
    }

    public void setOnModeSelection(ModeSelectionListener modeSelectionListener) {
        this.modeSelectionListener = modeSelectionListener;
    }

    /**
     * Clears the old selection before marking the new one, then saves its tag as vpn.mode. The
     * argument must be one of the four mode views, since it is cast to TextView and its Integer
     * tag is read.
     */
    public void setSelectedView(View view) {
        selectedView.setSelected(false);
        selectedView.setTextColor(selectedView.getResources().getColor(R.color.ce));
        selectedView = (TextView) view;
        selectedView.setTextColor(selectedView.getResources().getColor(R.color.c1));
        selectedView.setSelected(true);
        AppGlobals.putVpnPref("vpn.mode", (Integer) selectedView.getTag());
    }

    public interface ModeSelectionListener {
        void onModeSelected(View view, int position);
    }
}
