/*
 * Closes the PrivateActivity's loading dialog once a page's progress reaches 100. Because close()
 * ignores a null or hidden dialog, repeated reports of 100 do nothing more.
 */
package lib.vpn.client.core.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradatro.app.anyvpn.ui.PrivateActivity;

/**
 * Closes the loading dialog once the page's progress reaches 100.
 */
public class PrivateWebChromeClient extends WebChromeClient {
    public final PrivateActivity activity;

    public PrivateWebChromeClient(PrivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            LoadingDialog.close(activity.loadingDialog);
        }
    }
}
