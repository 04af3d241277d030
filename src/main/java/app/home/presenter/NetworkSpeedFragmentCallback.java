/*
 * Passes each callback value, without a cast, to the speed fragment's update method and routes
 * errors to the shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.NetworkSpeedFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * 速度监听接口
 */
public final class NetworkSpeedFragmentCallback implements Callbacks.ValueCallback {
    /**
     * 网络速度Fragment
     */
    private final NetworkSpeedFragment fragment;

    public NetworkSpeedFragmentCallback(NetworkSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        //更新速度
        fragment.onSpeedUpdated(value);
    }
}
