/*
 * Shows the connect-mode tab, with a ConnectModePresenter as the delegate that supplies the
 * layout, binds the view and receives VPN state ints. Once the view exists, "vpn_state" bus events
 * reach onStateChanged through ConnectModeFragmentCallback. The delegate's activity reference is
 * set when the view is created and cleared on detach. The view-interface methods pass straight to
 * ConnectViewKt helpers.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.event.bus.core.MessageBus;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.home.presenter.ConnectModeFragmentCallback;
import app.home.presenter.ConnectModePresenter;
import app.home.presenter.ConnectModeTab;
import app.home.presenter.ConnectPresenter;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.ReportView;

public class ConnectModeFragment extends BaseFragment implements ReportView {

    public ConnectModeTab delegate;

    /**
     * value must be an Integer. Another type throws ClassCastException and null throws
     * NullPointerException on unboxing. Both happen before the delegate check.
     */
    public void onStateChanged(Object value) {
        int state = (Integer) value;
        if (delegate != null) {
            delegate.onStateChanged(state);
        }
    }

    @Override
    public int getLayoutId() {
        // Valid only after onCreateView has created the delegate.
        return delegate.getLayoutId();
    }

    /**
     * Empty: the bus subscription for this fragment is made in onViewCreated instead.
     */
    @Override
    public void registerUpdateListener() {
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (delegate != null)
            delegate.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Create the delegate before getLayoutId is called below, and give it the activity here
        // because onAttach ran earlier while delegate was still null.
        delegate = new ConnectModePresenter(this);
        delegate.activity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity reference so the delegate does not keep a detached activity.
        if (delegate != null)
            delegate.activity = null;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (delegate != null)
            delegate.bindView(view);
        // Each call registers a fresh "vpn_state" callback bound to this fragment.
        MessageBus.instance.subscribe("vpn_state", new ConnectModeFragmentCallback(this));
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
