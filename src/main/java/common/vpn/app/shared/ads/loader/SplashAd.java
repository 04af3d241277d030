package common.vpn.app.shared.ads.loader;

import app.vpn.client.core.ads.listener.AdListener;
import app.vpn.client.core.ads.unit.AdUnit;

/**
 * The splash screen's interstitial; {@link #closeListener} moves the splash on when it closes.
 */
public class SplashAd extends AdUnit {

    public AdListener closeListener;

    public SplashAd(String place) {
        super(place);
    }

    public boolean isReady() {
        return isLoaded();
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
    }
}
