/*
 * Shows a web page whose URL comes from a string resource, in a title-less WebView, with a loading
 * dialog shown on creation. onCreate inflates the layout, shows the dialog, configures the
 * WebView, and only then loads, so settings and clients are in place before the first request.
 * Cookie syncing starts in onResume and stops in onPause, and onDestroy destroys the WebView. The
 * back key closes the activity instead of stepping back through page history.
 */
package com.dradatro.app.anyvpn.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.any.vpn.pro.R;

import lib.vpn.client.core.ui.LoadingDialog;
import lib.vpn.client.core.ui.PrivateWebChromeClient;
import lib.vpn.client.core.ui.PrivateWebViewClient;

public class PrivateActivity extends Activity {
    public Dialog loadingDialog;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ac);
        webView = findViewById(R.id.s7);

        // The dialog is kept in a public field, and both WebView clients get this activity.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        prepareSettings();
        prepareLoad();
    }

    private void prepareSettings() {
        WebSettings localSettings = webView.getSettings();
        localSettings.setJavaScriptEnabled(true);
        localSettings.setAllowContentAccess(true);
        localSettings.setAllowFileAccess(true);
        localSettings.setAppCacheEnabled(true);
        localSettings.setDatabaseEnabled(true);
        localSettings.setDomStorageEnabled(true);
        localSettings.setGeolocationEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK: cached content is used even when stale.
        localSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // setAcceptThirdPartyCookies exists only from API 21, so older devices keep the default
        // cookie policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new PrivateWebViewClient(this));
        webView.setWebChromeClient(new PrivateWebChromeClient(this));
    }

    private void prepareLoad() {
        String privateUrl = getString(R.string.jh);
        // Empty hook that runs just before the request, kept for subclasses or later setup.
        beforeLoad();
        webView.loadUrl(privateUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Releases the WebView's native resources; the field is then cleared so nothing uses
            // the destroyed view.
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        // createInstance must come before getInstance, which throws IllegalStateException
        // otherwise. Because of this, onPause can only call stopSync after a resume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes the back key and finishes the activity, whatever history the WebView has.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void prepareView() {}

    public final void beforeLoad() {}
}
