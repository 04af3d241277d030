/*
 * Hands the start-of-certificate-download value from the bus to the server list activity, cast to
 * Boolean.
 */
package vpn.client.app.main.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;

import io.reactivex.functions.Consumer;

/**
 * "download_cert_start" to the server list screen.
 */
public class CertStartConsumer implements Consumer<Object> {
    public final ServerListTabActivity activity;

    public CertStartConsumer(ServerListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        // A posted value that is not a Boolean throws ClassCastException here.
        activity.onDownloadCertStart((Boolean) value);
    }
}
