/*
 * Shows the same four mode choices as ConnectModeView but marks the chosen one with a bold
 * typeface instead of a colour. setupView tags the views 0 to 3, stores them in modeViews and
 * bolds the one matching the stored mode while setting the others to normal. A tap only reports
 * the tag to the listener. setSelectedView walks all four views, so it does not rely on the
 * previous selectedView to clear the old mark.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.graphics.Typeface;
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

public class PurchaseConnectModeView extends FrameLayout implements View.OnClickListener {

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
     * Keys 0 to 3 match the loop index and each view's Integer tag.
     */
    public SparseArray<TextView> modeViews;
    public TextView selectedView;
    public ModeSelectionListener modeSelectionListener;

    public PurchaseConnectModeView(Context context) {
        super(context);
        modeViews = new SparseArray<>(4);
        setupView(context);

    }

    public PurchaseConnectModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        modeViews = new SparseArray<>(4);
        setupView(context);
    }

    public PurchaseConnectModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        modeViews = new SparseArray<>(4);
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ep, this);
        ButterKnife.bind(this, view);

        modeViews.append(0, connectMode0);
        modeViews.append(1, connectMode1);
        modeViews.append(2, connectMode2);
        modeViews.append(3, connectMode3);

        connectMode0.setTag(0);
        connectMode1.setTag(1);
        connectMode2.setTag(2);
        connectMode3.setTag(3);

        int defaultMode = AppSettings.getVpnMode(0);

        for (int i = 0; i < modeViews.size(); i++) {
            final TextView modeView = modeViews.get(i);

            modeView.setOnClickListener(this);

            // The cast is safe because the tags were set to Integers just above.
            if ((Integer) modeView.getTag() == defaultMode) {
                modeView.setSelected(true);
                // Keeps the view's current font family and adds bold. Unselected views are reset
                // to Typeface.DEFAULT, normal weight.
                modeView.setTypeface(modeView.getTypeface(), Typeface.BOLD);
                selectedView = modeView;
            } else {
                modeView.setSelected(false);
                modeView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only reports the choice; nothing changes until the listener calls setSelectedView.
        int position = (Integer) v.getTag();

        if (modeSelectionListener != null) {
            modeSelectionListener.onModeSelected(v, position);
        }
    }

    /**
     * Unlike ConnectModeView, the enabled flag only calls setEnabled; both states bold the stored
     * mode and reset the rest.
     */
    public void setAllEnable(boolean enabled) {

        int mode = AppSettings.getVpnMode(0);

        for (int i = 0; i < modeViews.size(); i++) {
            TextView modeView = modeViews.get(i);

            modeView.setEnabled(enabled);

            if ((Integer) modeView.getTag() == mode) {
                // Takes selectedView's font family, so selectedView must already have been set by
                // setupView or setSelectedView.
                modeView.setTypeface(selectedView.getTypeface(), Typeface.BOLD);
            } else {
                modeView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    public void setOnModeSelection(ModeSelectionListener modeSelectionListener) {
        this.modeSelectionListener = modeSelectionListener;
    }

    public void setSelectedView(View view) {
        int viewCount = modeViews.size();

        // Matches by reference. If view is not one of the four, every option is unbolded, nothing
        // is saved and selectedView keeps its old value.
        for (int index = 0; index < viewCount; index++) {
            TextView modeView = modeViews.get(index);

            if (view == modeView) {
                selectedView = (TextView) view;
                selectedView.setSelected(true);
                selectedView.setTypeface(selectedView.getTypeface(), Typeface.BOLD);
                // Saves the chosen tag, so later setAllEnable calls and new instances start from
                // this mode.
                AppGlobals.putVpnPref("vpn.mode", (Integer) selectedView.getTag());
            } else {
                modeViews.get(index).setSelected(false);
                modeViews.get(index).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    public interface ModeSelectionListener {
        void onModeSelected(View view, int position);
    }
}
