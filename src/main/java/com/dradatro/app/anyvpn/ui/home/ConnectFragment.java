/*
 * Hosts the connect screen as a fragment that hands its layout, view binding and state updates to
 * a PurchaseConnectFragmentDelegate created in onCreateView. Bus messages on "update_server" reach
 * it through ConnectFragmentCallback. VPN state and selected-server changes are forwarded to the
 * delegate once it exists. A connect tap either goes to the HomePresenter or, during an attempt,
 * offers a dialog that closes the activity. The update subscription is kept so that it can be
 * replaced on re-registration and dropped on detach.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

import app.event.bus.core.MessageBus;
import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.vpn.client.core.ui.dialog.DialogCallbacks;
import app.home.presenter.ConnectFragmentCallback;
import app.home.presenter.ConnectPresenter;
import app.home.presenter.ConnectTab;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.HomePresenter;
import app.home.presenter.SpeedView;

import io.reactivex.disposables.Disposable;

public class ConnectFragment extends BaseFragment implements SpeedView {

    /**
     * Null until onCreateView runs; most callbacks check it, but getLayoutId does not.
     */
    public ConnectTab delegate;
    /**
     * The current "update_server" bus subscription, or null when none is registered or after
     * onDetach.
     */
    public Disposable updateSubscription;

    public void onServerSelected(ServerInfo serverInfo) {
        // A null server or a missing delegate makes this call a no-op.
        if (serverInfo != null  && delegate != null) {
            delegate.onServerSelected(serverInfo);
        }
    }

    public void onStateChanged(int newState) {
        if (delegate != null) {
            delegate.onStateChanged(newState);
        }
    }

    @Override
    public int getLayoutId() {
        // Dereferences delegate directly, so this is only valid after onCreateView has assigned
        // it.
        return delegate.getLayoutId();
    }

    @Override
    public void registerUpdateListener() {
        // Drop any earlier subscription first so repeated registration leaves one live listener on
        // the bus.
        if (updateSubscription != null) {
            MessageBus.instance.unsubscribe(updateSubscription);
        }
        updateSubscription = MessageBus.instance.subscribe("update_server", new ConnectFragmentCallback(this));
    }

    public void onConnectClicked() {
        VpnManager vpnManager = VpnManager.instance;
        // While an attempt is in progress (not yet connected) a tap shows the exit dialog.
        // Otherwise the tap goes to connect(true): idle connects, connected disconnects.
        if (vpnManager.connecting && !vpnManager.isConnected()) {
            showNoServerHint();
        } else {
            ((HomePresenter) getPresenter()).connect(true);
        }
    }

    @Override
    public void showNoServerHint() {
        // Confirming dismisses the dialog and finishes the host activity; cancelling only
        // dismisses it.
        SingleRoundDialog dialog = SingleRoundDialog.showDialog(getActivity(), R.string.ds);
        dialog.listener = new DialogCallbacks.Callback() {
            @Override public void onConfirm() {
                dialog.dismiss();
                // getActivity() is null once the fragment is detached, and the finish is skipped
                // then.
                if (getActivity() != null)
                    getActivity().finish();
            }
            @Override public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null)
            delegate.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // In the normal fragment lifecycle onAttach precedes onCreateView, so on the first attach
        // delegate is still null and the activity is not stored here.
        if (delegate != null)
            delegate.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The delegate must exist before getLayoutId is called on the next line.
        delegate = new PurchaseConnectFragmentDelegate(this);
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null)
            delegate.activity = null;
        // Unsubscribe and clear the field so the bus no longer holds this fragment and a later
        // registerUpdateListener starts fresh.
        if (updateSubscription != null) {
            MessageBus.instance.unsubscribe(updateSubscription);
            updateSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            // Push the catalog's current server again on each resume so the view shows a selection
            // made while paused; null means no server is chosen.
            ServerInfo info = SubscriptionCatalog.instance.getCurrentServer();
            if (info != null)
                delegate.onServerSelected(info);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (delegate != null)
            delegate.bindView(view);
    }

    @Override
    public ConnectPresenter getPresenter() {
        MvpPresenter presenter = super.getPresenterInstance();
        // Returns null when the held presenter is not a ConnectPresenter.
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
}
