/*
 * Runs a connection test. A tap on the button area or the title hides the button text, shows a
 * progress bar and issues an HTTP GET. Back on the main thread, it shows either the elapsed time
 * or a failure message and restores the button. The HomeView callbacks forward to ConnectViewKt.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;

import app.home.presenter.ConnectViewKt;
import app.home.presenter.HomeView;
import app.home.presenter.ConnectPresenter;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;

import app.vpn.util.AppGlobals;

public class TestConnectionFragment extends BaseFragment implements HomeView {
    /**
     * These fields are assigned by TestConnectionFragment_ViewBinding and are null after unbind.
     */
    @BindView(R.id.in)
    public ImageView ivCheckIcon;
    @BindView(R.id.r0)
    public TextView tvCheckBtn;
    @BindView(R.id.ly)
    public ProgressBar progressBar;
    @BindView(R.id.dj)
    public FrameLayout btnLayout;
    @BindView(R.id.r1)
    public TextView tvCheckTitle;

    @Override
    public int getLayoutId() {
        return R.layout.c5;
    }

    @Override
    public void onViewReady() {

    }


    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter<>();
    }

    /**
     * Returns null unless the base presenter is a ConnectPresenter.
     */
    @Override
    public ConnectPresenter getPresenter() {
        MvpPresenter basePresenter = getPresenterInstance();
        if(basePresenter instanceof ConnectPresenter) {
            return (ConnectPresenter)basePresenter;
        }
        return null;
    }
    @OnClick({R.id.dj, R.id.r1})
    public void onViewClicked(View view) {
        // Both clickable ids run the same test.
        switch (view.getId()) {
            case R.id.dj:
            case R.id.r1:
                tvCheckBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String testUrl = "https://www.google.com";
                // The start time is taken before the request, so the measured time also includes
                // the hop back to the main thread.
                long startTime = System.currentTimeMillis();
                 // observeOn moves both result handlers to the main thread, because they update
                 // views.
                 AppGlobals.httpGet(testUrl, null)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(element -> {
                            // Elapsed time minus a fixed 50 ms offset
                            long elapsed = System.currentTimeMillis() - startTime - 50;
                            // Formats the adjusted millisecond count; a response arriving 350 ms
                            // after the tap shows 300.
                            String time = String.format(getString(R.string.d9), elapsed);
                            tvCheckTitle.setText(time);
                            tvCheckBtn.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }, e -> {
                            // getString throws when the fragment is no longer attached, so the
                            // failure handler swallows that case.
                            try {
                                String failText = String.format(getString(R.string.d_), "fail to connect " + "www.google.com");
                                tvCheckTitle.setText(failText);
                                tvCheckBtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception ignored) {
                            }
                        });
                break;
        }
    }

    @Override
    public void setConnectionState(int state) {
        ConnectViewKt.updateMode(this, state);
    }

    @Override
    public void showMessage(String title, String message) {
        ConnectViewKt.updateView(this, title, message);
    }

    @Override
    public void setProgressVisible(boolean loading) {
        ConnectViewKt.updateView(this, loading);
    }

    @Override
    public void setSpeed(int speed) {
        ConnectViewKt.updateView(this, speed);
    }

    @Override
    public void showNoServerHint() {
        ConnectViewKt.updateView(this);
    }
}
