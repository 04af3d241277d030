/*
 * Delivers each loaded value, without a cast, to the IP fragment's setIpInfo, and sends any
 * callback error to the shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.WhatsIPFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * 加载IP
 */
public final class WhatsIpFragmentCallback implements Callbacks.ValueCallback {
    //WhatsIp Fragment
    private final WhatsIPFragment fragment;

    public WhatsIpFragmentCallback(WhatsIPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        //将加载后的IP显示
        fragment.setIpInfo(value);
    }
}
