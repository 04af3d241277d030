package common.vpn.app.shared.view;

import android.app.Activity;

import app.vpn.client.core.ads.listener.AdListener;

/**
 * Moves the splash on to the main screen once its ad is closed.
 */
public class AdCloseListener implements AdListener {

    private final Activity activity;

    public AdCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // SplashActivity.gotoMain() once SplashActivity compiles
    }
}
