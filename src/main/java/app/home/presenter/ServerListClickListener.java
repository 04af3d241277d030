/*
 * Click handler that opens the server list screen for a result with request code 256 through the
 * ads-aware launcher, ignoring taps that come within 1000 ms of the last accepted one.
 */
package app.home.presenter;

import android.view.View;

import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;

import app.vpn.util.AppGlobals;

public class ServerListClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final MainActivity activity;
    public ServerListClickListener(MainActivity activity) {
        this.activity = activity;
        lastClickTime = 0;
    }
    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first tap always passes.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            AppGlobals.startActivityForResultWithAds(activity, ServerListTabActivity.class, 256);
        }
    }
}
