package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;

import core.vpn.app.main.ui.home.BaseViewHelper;
import core.vpn.app.main.ui.home.TestConnectionMvpView;
import core.vpn.app.main.ui.home.TestConnectionPresenter;
import core.vpn.app.main.ui.mvp.BaseFragment;
import core.vpn.app.main.ui.mvp.BasePresenter;

import app.vpn.util.j_2;

public class TestConnectionFragment extends BaseFragment implements TestConnectionMvpView {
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
    public BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Returns null unless the base presenter is a TestConnectionPresenter.
     */
    @Override
    public TestConnectionPresenter getPresenter() {
        BasePresenter basePresenter = getBasePresenter();
        if(basePresenter instanceof TestConnectionPresenter) {
            return (TestConnectionPresenter)basePresenter;
        }
        return null;
    }
    @OnClick({R.id.dj, R.id.r1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dj:
            case R.id.r1:
                // The button text stays hidden behind the progress bar until either callback
                // restores it.
                tvCheckBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String test_url = "https://www.google.com";
                // Captured before the request starts, so the timing includes setting it up.
                long startTime = System.currentTimeMillis();
                 j_2.a(test_url, null)
                        .a(f.a.m.a.a_2.a())
                        .a(element -> {
                            // Elapsed time minus a fixed 50 ms offset
                            long endTime = System.currentTimeMillis() - startTime - 50;
                            // For example, a response after 230 ms is shown as 180.
                            String time = String.format(getString(R.string.d9), endTime);
                            tvCheckTitle.setText(time);
                            tvCheckBtn.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }, e -> {
                            // getString throws IllegalStateException once the fragment is
                            // detached. A failure that arrives after leaving the screen is
                            // dropped.
                            try {
                                String check_fail = String.format(getString(R.string.d_), "fail to connect " + "www.google.com");
                                tvCheckTitle.setText(check_fail);
                                tvCheckBtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception ee) {
                            }
                        });
                break;
        }
    }

    @Override
    public void showMessageRes(int messageRes) {
        BaseViewHelper.showMessageRes(this, messageRes);
    }

    @Override
    public void showDialog(String message, String title) {
        BaseViewHelper.showDialog(this, message, title);
    }

    @Override
    public void setLoading(boolean loading) {
        BaseViewHelper.setLoading(this, loading);
    }

    @Override
    public void showErrorRes(int messageRes) {
        BaseViewHelper.showErrorRes(this, messageRes);
    }

    @Override
    public void dismissLoading() {
        BaseViewHelper.dismissLoading(this);
    }
}
