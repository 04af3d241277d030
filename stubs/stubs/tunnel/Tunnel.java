// Stand-in for the OpenVPN/IKEv2 engine and the OS tunnel device: it "connects" by reaching the
// server's host:port over TCP (a socket connect) or UDP (a datagram that must come back) within the
// entry's timeout, on a background thread, and reports connected, failed or disconnected. No
// traffic is routed; the allowed apps it is handed are only kept.
package stubs.tunnel;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Tunnel {
    public static final int CONNECTED = 2;
    public static final int FAILED = -1;
    public static final int DISCONNECTED = 0;

    public interface Callback {
        void onTunnelState(Tunnel tunnel, int state);
    }

    public final String host;
    public final int port;
    public final boolean tcp;
    public final Set<String> allowedApps;
    private final Callback callback;
    private volatile Closeable socket;
    private volatile boolean closed;

    public Tunnel(String host, int port, boolean tcp, Set<String> allowedApps, Callback callback) {
        this.host = host;
        this.port = port;
        this.tcp = tcp;
        this.allowedApps = allowedApps == null ? Collections.emptySet() : new HashSet<>(allowedApps);
        this.callback = callback;
    }

    /** Reaches host:port on a background thread; timeoutMs bounds the connect or the echo. */
    public void open(int timeoutMs) {
        Thread thread = new Thread(() -> {
            boolean ok;
            try {
                InetSocketAddress address = new InetSocketAddress(host, port);
                if (tcp) {
                    Socket s = new Socket();
                    socket = s;
                    s.connect(address, timeoutMs);
                } else {
                    DatagramSocket s = new DatagramSocket();
                    socket = s;
                    s.setSoTimeout(timeoutMs);
                    s.connect(address);
                    byte[] hello = "tunnel".getBytes(StandardCharsets.US_ASCII);
                    s.send(new DatagramPacket(hello, hello.length));
                    s.receive(new DatagramPacket(new byte[64], 64));
                }
                ok = !closed;
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                closeSocket();
            }
            if (!closed) {
                callback.onTunnelState(this, ok ? CONNECTED : FAILED);
            }
        }, "tunnel-" + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the link and reports it disconnected. */
    public void close() {
        if (!closed) {
            closed = true;
            closeSocket();
            callback.onTunnelState(this, DISCONNECTED);
        }
    }

    private void closeSocket() {
        try {
            Closeable s = socket;
            if (s != null) {
                s.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
    }
}
