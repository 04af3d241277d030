/*
 * Relays each event-callback value to the connect-mode fragment as a state change and sends errors
 * to the shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * 连接模式接口回调
 */
public final class ConnectModeFragmentCallback implements Callbacks.ValueCallback {
    /**
     * 连接模式Fragment
     */
    private final ConnectModeFragment fragment;

    /**
     * Keeps a direct reference to the fragment that receives connection-state updates.
     */
    public ConnectModeFragmentCallback(ConnectModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        // The value is not cast, so the fragment receives the raw Object.
        fragment.onStateChanged(value);
    }
}
