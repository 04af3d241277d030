package lib.vpn.client.core.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.app.anyvpn.ui.PrivateActivity;

/**
 * Keeps the policy's links in the screen's WebView and closes the loading dialog when the page is
 * loaded or fails.
 */
public class PrivateWebViewClient extends WebViewClient {
    public final PrivateActivity activity;

    public PrivateWebViewClient(PrivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LoadingDialog.close(activity.loadingDialog);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LoadingDialog.close(activity.loadingDialog);
    }
}
