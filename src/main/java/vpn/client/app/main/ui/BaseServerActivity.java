package vpn.client.app.main.ui;

import lib.vpn.client.core.ui.BaseActivity;

import com.app.any.vpn.pro.R;

/**
 * The one BaseActivity with the certificate-download indicator of the server screens: the
 * toolbar's subtitle says while the certificates download.
 */
public class BaseServerActivity extends BaseActivity {
    public void showCertDownloading() {
        if (toolbar != null) {
            toolbar.setSubtitle(R.string.servers_cert_downloading);
        }
    }

    public void hideCertDownloading() {
        if (toolbar != null) {
            toolbar.setSubtitle(null);
        }
    }
}
