/*
 * Fills the home connect panel. When a server is chosen, it shows that server's country name and
 * flag. On each state change, it switches the connect button's look. bindView binds the three
 * views with ButterKnife and then sets the idle look, so it has to run before onServerSelected or
 * onStateChanged touch the views.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.views.PurchaseConnectButton;
import com.squareup.picasso.Picasso;

import app.config.ServerInfo;
import app.home.presenter.ConnectTab;
import app.vpn.client.core.connection.SubscriptionCatalog;

/**
 * The connect panel: the selected server's flag and country name over the connect button, whose
 * look follows the view state (0 idle, 1 connected, 2 connecting, 3 disconnecting).
 */
public class PurchaseConnectFragmentDelegate extends ConnectTab {
    @BindView(R.id.es) public PurchaseConnectButton connectButton;
    @BindView(R.id.fg) public ImageView countryFlag;
    @BindView(R.id.fh) public TextView countryName;

    public PurchaseConnectFragmentDelegate(ConnectFragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_connect;
    }

    @Override
    public void onServerSelected(ServerInfo server) {
        String name = server.getCountryName();
        // A server with no country name of its own falls back to the catalog's name for its
        // country code.
        countryName.setText(name != null ? name : SubscriptionCatalog.instance.getCountryName(server.country));
        // The placeholder drawable shows while the flag asset is loading.
        Picasso.get().load(server.getCountryFlagAssetsPath()).placeholder(R.drawable.j2).into(countryFlag);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            connectButton.setConnected();
        } else if (state == 2) {
            connectButton.setConnecting();
        } else if (state == 3) {
            connectButton.setDisconnected();
        } else {
            connectButton.resetState();
        }
    }

    /**
     * The server list's result is handled by MainActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void bindView(View view) {
        ButterKnife.bind(this, view);
        // Starts the button in its idle look before any state arrives.
        onStateChanged(0);
    }
}
