/*
 * Passes each callback value, without a cast, to the IP fragment's setIpInfo and routes errors to
 * the shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.WhatsIPFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * WhatsIp接口回调
 */
public final class WhatsIpCallback implements Callbacks.ValueCallback {
    //当前Fragment
    private final WhatsIPFragment fragment;

    public WhatsIpCallback(WhatsIPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        //显示IP
        fragment.setIpInfo(value);
    }
}
