/*
 * A connect button whose look is set by several state methods. resetState shows only the icon, and
 * setConnected does the same but also marks the icon and the inner frame selected. showProgress
 * hides the icon and shows the text with the forward progress bar. setDisconnected and
 * setConnecting both start from showProgress and then set their own text, and setConnecting
 * switches to the reverse bar. Click listeners go to the inner frame.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;

public class PurchaseConnectButton extends FrameLayout {
    @BindView(R.id.r2)
    public TextView tvConnect;
    @BindView(R.id.io)
    public ImageView ivConnect;
    @BindView(R.id.eu)
    public FrameLayout connectBtn;
    @BindView(com.facebook.R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.m0)
    public ProgressBar progressBarReverse;

    public PurchaseConnectButton(Context context) {
        super(context);
        setupView(context);
    }

    public PurchaseConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.eo, this);
        ButterKnife.bind(this, view);
    }

    /**
     * The forward bar left visible by showProgress stays, with text R.string.ms and the text
     * unselected.
     */
    public void setDisconnected() {
        showProgress();
        tvConnect.setSelected(false);
        tvConnect.setText(R.string.ms);
    }

    public void resetState() {
        progressBar.setVisibility(View.GONE);
        progressBarReverse.setVisibility(View.GONE);
        tvConnect.setVisibility(View.GONE);
        ivConnect.setVisibility(View.VISIBLE);
        // setConnected depends on these two lines clearing the selection before it sets it again.
        connectBtn.setSelected(false);
        ivConnect.setSelected(false);
    }

    public void setConnecting() {
        showProgress();
        // The text takes on the frame's current selected state, so its look depends on what was
        // shown before this call.
        tvConnect.setSelected(connectBtn.isSelected());
        // Replaces the bar that showProgress chose: the reverse bar shows instead of the forward
        // one.
        progressBar.setVisibility(View.GONE);
        progressBarReverse.setVisibility(View.VISIBLE);
        tvConnect.setVisibility(View.VISIBLE);
        tvConnect.setText(R.string.mv);
    }

    public void setConnected() {
        // Order matters: resetState clears both selections, so they have to be set after it.
        resetState();
        ivConnect.setSelected(true);
        connectBtn.setSelected(true);
    }

    /**
     * Makes the text visible but leaves its content as it was; callers set it afterwards.
     */
    public void showProgress() {
        ivConnect.setVisibility(View.GONE);
        progressBarReverse.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvConnect.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overridden so listeners land on connectBtn, not the outer FrameLayout.
        connectBtn.setOnClickListener(l);
    }
}
