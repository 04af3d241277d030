/*
 * Runs a connect in two phases: a background thread finds the certificate, then the main thread
 * opens one tunnel at a time over the task's port entries until one reports connected or none are
 * left. Each state change happens on the main thread and goes to up to two presenters. A counter
 * of attempts lets disconnect cancel a connect whose certificate is still loading, and stale
 * tunnel results are ignored.
 */
package app.vpn.client.core.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dradatro.app.anyvpn.ui.home.AutoConnectTask;

import app.config.AppSettings;
import app.config.ConfigFetcher;
import app.config.ServerInfo;
import app.config.VpnHelpers;
import app.event.bus.core.MessageBus;
import app.home.presenter.ConnectPresenter;
import app.home.presenter.HomePresenter;
import app.model.CertInfo;
import app.vpn.util.AppGlobals;
import stubs.tunnel.Tunnel;

/**
 * The connection's state machine. States: 0 disconnected, 1 connecting, 2 connected, 3 disconnecting.
 * connect() takes the selected server, the mode (0 auto: the presenter's auto-connect tasks in order;
 * 1 IKEv2, 2 OpenVPN UDP, 3 OpenVPN TCP) and the certificates, and drives the tunnel.
 */
public class VpnManager implements Tunnel.Callback {
    public static final VpnManager instance = new VpnManager();

    // seconds a fixed-protocol port gets
    private static final int FIXED_TIMEOUT = 10;

    /**
     * True from connect() until a tunnel connects, every entry fails or disconnect() runs; a
     * second connect() while it is set does nothing.
     */
    public boolean connecting;
    public boolean hasServers;
    public boolean isRefreshing;
    /**
     * Set only while loadCert downloads the certificate from the list's cert_url.
     */
    public boolean isCertDownloading;

    private ConnectPresenter listener;
    /**
     * A second presenter; setState skips it when it is the same object as listener, so no
     * presenter hears a state twice.
     */
    private ConnectPresenter stateListener;
    private int state;
    /**
     * Raised by each connect and disconnect; a certificate load that finishes under an older
     * number is dropped.
     */
    private int attempt;
    private ServerInfo server;
    private Tunnel tunnel;
    private AutoConnectTask task;
    /**
     * Index of the next entry of task to try; reset to 0 with each new task.
     */
    private int entryIndex;
    private boolean auto;
    private long startTime;

    public void addListener(ConnectPresenter listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void setStateListener(ConnectPresenter listener) {
        stateListener = listener;
    }

    public void connect() {
        ServerInfo selected = SubscriptionCatalog.serverStore.get();
        // No server selected, a connect already running, or already connected (state 2): nothing
        // starts.
        if (selected == null || connecting || state == 2) {
            return;
        }
        server = selected;
        connecting = true;
        // Example: connect takes attempt 1, a disconnect during the certificate load raises it to
        // 2, so the posted check sees 1 != 2 and start is skipped.
        final int run = ++attempt;
        startTime = SystemClock.elapsedRealtime();
        setState(1);
        // The certificate may need a network download, so it is read off the main thread; start
        // then runs back on the main thread.
        new Thread(() -> {
            CertInfo cert = loadCert();
            runOnMain(() -> {
                if (run == attempt) {
                    start(cert);
                }
            });
        }, "vpn-connect").start();
    }

    public void disconnect(boolean byUser) {
        // When connecting with no tunnel yet (certificate still loading), the state goes to 3 and
        // then straight to 0.
        if (state == 0 && !connecting) {
            return;
        }
        attempt++;
        connecting = false;
        Tunnel current = tunnel;
        setState(3);
        if (current != null) {
            // The tunnel reports its close through onTunnelState, which then sets state 0.
            current.close();
        } else {
            setState(0);
        }
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return getState() == 2;
    }

    /** Whether a connect can start: the server list is there and not being reloaded. */
    public boolean isReady() {
        return hasServers && !isRefreshing;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onTunnelState(Tunnel from, int result) {
        runOnMain(() -> {
            // Results from a tunnel that is no longer current, such as one replaced by tryNext,
            // are ignored.
            if (from != tunnel) {
                return;
            }
            if (result == Tunnel.CONNECTED) {
                connecting = false;
                AppSettings.recordVpnStartTime();
                VpnHelpers.reportConnectStatus(server.ip, "success", from.tcp ? "tcp" : "udp", startTime);
                setState(2);
            } else if (result == Tunnel.FAILED) {
                tryNext();
            } else {
                tunnel = null;
                connecting = false;
                setState(0);
            }
        });
    }

    // Certificates: prefs, then the shipped asset, then the list's cert_url.
    private CertInfo loadCert() {
        Context context = AppGlobals.appContext;
        CertInfo cert = VpnHelpers.loadCertFromPrefs(context);
        if (cert == null) {
            cert = VpnHelpers.readCertFromAssets(context);
        }
        String certUrl = SubscriptionCatalog.instance.certUrl;
        // A download is tried only when neither local copy exists and the list gave a URL; a
        // failed download is logged and leaves cert null.
        if (cert == null && certUrl != null) {
            isCertDownloading = true;
            MessageBus.instance.post("download_cert_start", true);
            try {
                cert = (CertInfo) new ConfigFetcher(certUrl).call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cert != null) {
                VpnHelpers.saveCertToPrefs(context, cert);
            }
            isCertDownloading = false;
            MessageBus.instance.post("download_cert_end", cert != null);
        }
        return cert;
    }

    private void start(CertInfo cert) {
        // Without a certificate the connect is reported failed and the state returns to 0.
        if (cert == null) {
            failed();
            return;
        }
        int mode = AppSettings.getVpnMode(0);
        auto = mode == 0;
        entryIndex = 0;
        if (auto) {
            // With no presenter attached, auto mode has no task and tryNext fails at once.
            task = listener != null ? listener.getAutoConnectTask() : null;
        } else {
            task = new AutoConnectTask();
            task.mode = mode == 1 ? AutoConnectTask.Mode.IKEV2 : AutoConnectTask.Mode.OPEN_VPN;
            // Example: mode 3 with tcpPorts {"443","1194"} gives two TCP entries of 10 seconds
            // each, tried in that order.
            String[] ports = mode == 1 ? server.ikevPorts : mode == 2 ? server.udpPorts : server.tcpPorts;
            for (int i = 0; ports != null && i < ports.length; i++) {
                AutoConnectTask.Entry entry = new AutoConnectTask.Entry();
                entry.port = ports[i];
                entry.tcp = mode == 3;
                entry.timeout = FIXED_TIMEOUT;
                task.entries.add(entry);
            }
        }
        tryNext();
    }

    // Opens the tunnel on the next entry; when a task's entries all failed, the presenter's next task.
    private void tryNext() {
        while (task != null) {
            // When a task's entries run out, auto mode advances the presenter's taskIndex and asks
            // for the next task; otherwise task stays null, the loop ends and the connect fails.
            if (entryIndex >= task.entries.size()) {
                task = null;
                if (auto && listener instanceof HomePresenter) {
                    ((HomePresenter) listener).taskIndex++;
                    task = listener.getAutoConnectTask();
                    entryIndex = 0;
                }
                continue;
            }
            AutoConnectTask.Entry entry = task.entries.get(entryIndex++);
            // An entry without its own port uses the server's first port for the task's protocol
            // and the entry's transport.
            String port = entry.port != null ? entry.port : firstPort(task.mode == AutoConnectTask.Mode.IKEV2
                    ? server.ikevPorts : entry.tcp ? server.tcpPorts : server.udpPorts);
            try {
                tunnel = new Tunnel(server.ip, Integer.parseInt(port.trim()), entry.tcp, AppSettings.getAppList(), this);
            } catch (RuntimeException e) {
                continue;
            }
            // Entry timeouts are in seconds; the tunnel takes milliseconds.
            tunnel.open(entry.timeout * 1000);
            return;
        }
        failed();
    }

    private static String firstPort(String[] ports) {
        return ports != null && ports.length > 0 ? ports[0] : null;
    }

    private void failed() {
        tunnel = null;
        connecting = false;
        // The report tells whether the failure came from auto mode or from a fixed protocol.
        VpnHelpers.reportConnectStatus(server.ip, "failed", auto ? "auto" : "fixed", startTime);
        setState(0);
    }

    /**
     * Listeners hear a new state before getState() returns it, so they can tell a change from a
     * repeat; a connect started from a listener keeps the state it set.
     */
    private void setState(int newState) {
        int previous = state;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
        if (stateListener != null && stateListener != listener) {
            stateListener.onStateChanged(newState);
        }
        if (state == previous) {
            state = newState;
        }
    }

    public Tunnel getTunnel() {
        return tunnel;
    }

    private static void runOnMain(Runnable action) {
        // Whatever thread calls it, the action runs on the main thread, in post order.
        new Handler(Looper.getMainLooper()).post(action);
    }
}
