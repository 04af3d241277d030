/*
 * A compound connect button that inflates its own layout, binds a text, an icon, a clickable inner
 * frame and two progress bars, and lets callers switch between a loading and a non-loading look.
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

public class ConnectButton extends FrameLayout {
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

    public ConnectButton(Context context) {
        super(context);
        setupView(context);
    }

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        // Passing this as the root attaches the layout as children, so ButterKnife.bind can find
        // every field before either constructor returns.
        View view = LayoutInflater.from(context).inflate(R.layout.b_, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Both cases hide the icon and show the text. true shows progressBar and hides
     * progressBarReverse, false swaps them, so exactly one bar is visible. Nothing here brings the
     * icon back.
     */
    public void setLoading(boolean loading) {
        ivConnect.setVisibility(View.GONE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        progressBarReverse.setVisibility(loading ? View.GONE : View.VISIBLE);
        tvConnect.setVisibility(View.VISIBLE);
    }

    /**
     * Overridden so listeners land on connectBtn; the outer FrameLayout itself gets none.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        connectBtn.setOnClickListener(l);
    }
}
