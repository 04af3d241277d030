/*
 * Shows a contact screen with one feedback button that opens an email draft through AppGlobals,
 * prefilled with device details. It uses a fixed layout and no bus listener, and its
 * view-interface methods forward to ConnectViewKt.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;

import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.home.presenter.ConnectPresenter;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.HomeView;
import app.vpn.util.AppGlobals;

public class ContactUsFragment extends BaseFragment implements HomeView {

    @BindView(R.id.r9) public TextView tvFeedbackBtn;

    @Override
    public int getLayoutId() {
        // A fixed layout resource; unlike the connect fragments, no delegate is consulted.
        return R.layout.c0;
    }

    @Override
    public void registerUpdateListener() {
    }

    @OnClick(R.id.r9)
    public void onViewClicked() {
        // The body starts with three blank lines so the user can type above the prompt and the
        // device info that follows it.
        StringBuffer body = new StringBuffer();
        body.append("\n\n\n")
            .append("You can send the problems or suggestions to us.")
            .append("\n")
            .append(AppGlobals.getDeviceInfo());
        // Sends to a fixed support address with the subject "Feedback".
        AppGlobals.sendEmail("support@app.example","Feedback",body.toString());
    }

    @Override
    public ConnectPresenter getPresenter() {
        MvpPresenter presenter = super.getPresenterInstance();
        return presenter instanceof ConnectPresenter ? (ConnectPresenter) presenter : null;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter<>();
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
