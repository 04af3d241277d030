/*
 * Passes each callback value, without a cast, to the small native-ad fragment's hide-container
 * method and routes errors to the shared device-info handler.
 */
package app.home.presenter;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;

/**
 * 小的原始广告Fragment回调
 */
public final class SmallNativeAdCallback implements Callbacks.ValueCallback {
    private final SmallNativeAdFragment fragment;

    public SmallNativeAdCallback(SmallNativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        DeviceInfo.handleError(this, throwable);
    }

    @Override
    public final void accept(Object value) {
        fragment.hideAdContainer(value);
    }
}
