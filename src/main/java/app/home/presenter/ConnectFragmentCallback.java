/*
 * Passes each event-callback value to the connect fragment as the chosen server, and hands any
 * callback error to the shared device-info error handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.ConnectFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;
import app.config.ServerInfo;

/**
 * 选择线路通知
 */
public final class ConnectFragmentCallback implements Callbacks.ValueCallback {

    /**
     * 当前Fragment
     */
    private final ConnectFragment fragment;

    public ConnectFragmentCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        // The value must be a ServerInfo or null; any other type fails this cast.
        fragment.onServerSelected((ServerInfo) value);
    }
}
