package app.vpn.client.core.connection;

import app.home.presenter.ConnectPresenter;

/**
 * API SKELETON (to be completed by the VPN-core issue): the connection's state machine.
 * States: 0 disconnected, 1 connecting, 2 connected, 3 disconnecting.
 */
public class VpnManager {
    public static final VpnManager instance = new VpnManager();

    public boolean connecting;
    public boolean hasServers;
    public boolean isRefreshing;
    public boolean isCertDownloading;

    public void addListener(ConnectPresenter listener) {
    }

    public void removeListener() {
    }

    public void setStateListener(ConnectPresenter listener) {
    }

    public void connect() {
    }

    public void disconnect(boolean byUser) {
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return getState() == 2;
    }

    public boolean isReady() {
        return false;
    }

    public int getState() {
        return 0;
    }
}
