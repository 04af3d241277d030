/*
 * Passes each callback value to the main activity as a connect-state flag and routes errors to the
 * shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.MainActivity;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * 主Activity接口监听
 */
public final class MainActivityCallback implements Callbacks.ValueCallback {
    /**
     * MainActivity
     */
    private final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        // The value must be a Boolean or null; any other type fails this cast.
        activity.onConnectStateChanged((Boolean) value);
    }
}
