/*
 * Hands the end-of-certificate-download value from the bus to the server list activity, cast to
 * Boolean.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;

import io.reactivex.functions.Consumer;

/**
 * "download_cert_end" to the server list screen.
 */
public class CertEndConsumer implements Consumer<Object> {
    public final ServerListTabActivity activity;

    public CertEndConsumer(ServerListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        // A posted value that is not a Boolean throws ClassCastException here.
        activity.onDownloadCertEnd((Boolean) value);
    }
}
