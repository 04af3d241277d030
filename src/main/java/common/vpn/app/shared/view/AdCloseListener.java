package common.vpn.app.shared.view;

import com.dradatro.app.anyvpn.ui.SplashActivity;

import app.vpn.client.core.ads.listener.AdListener;

/**
 * Moves the splash on to the main screen once its ad is closed.
 */
public class AdCloseListener implements AdListener {

    private final SplashActivity activity;

    public AdCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.gotoMain();
    }
}
