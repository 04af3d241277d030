// Stand-in for the VPN servers' endpoints: listens on every host:port that servers.json names
// (oports tcp:/udp:, tports udp:) except those in closed_ports.txt. TCP connections are echoed
// until the peer closes; UDP datagrams are echoed back. A port already in use is reported and skipped.
package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VpnPortListeners {
    private static final Pattern PORT = Pattern.compile("(\\w+):(\\d+)");

    private final List<Closeable> sockets = new ArrayList<>();

    VpnPortListeners(StubData data) {
        Set<String> closed = new LinkedHashSet<>();
        for (String line : data.text("closed_ports.txt").split("\\R")) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                closed.add(line.trim());
            }
        }
        // "tcp host port" / "udp host port"
        Set<String> endpoints = new LinkedHashSet<>();
        JsonObject list = data.json("servers.json");
        for (String kind : new String[]{"servers", "vip_servers", "pro_servers"}) {
            if (!list.has(kind)) {
                continue;
            }
            for (JsonElement element : list.getAsJsonArray(kind)) {
                JsonObject server = element.getAsJsonObject();
                String host = server.get("host").getAsString();
                for (String field : new String[]{"oports", "tports"}) {
                    if (!server.has(field)) {
                        continue;
                    }
                    Matcher m = PORT.matcher(server.get(field).getAsString());
                    while (m.find()) {
                        String proto = m.group(1).contains("tcp") ? "tcp" : "udp";
                        if (!closed.contains(proto + ":" + m.group(2))) {
                            endpoints.add(proto + " " + host + " " + m.group(2));
                        }
                    }
                }
            }
        }
        for (String endpoint : endpoints) {
            String[] parts = endpoint.split(" ");
            try {
                InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(parts[1]), Integer.parseInt(parts[2]));
                if (parts[0].equals("tcp")) {
                    listenTcp(address);
                } else {
                    listenUdp(address);
                }
            } catch (IOException e) {
                System.err.println("api stub: cannot listen on " + endpoint + ": " + e);
            }
        }
    }

    private void listenTcp(InetSocketAddress address) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(address);
        sockets.add(server);
        daemon("vpn-tcp-" + address, () -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon("vpn-tcp-echo", () -> echo(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void echo(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // peer went away
        }
    }

    private void listenUdp(InetSocketAddress address) throws IOException {
        DatagramSocket socket = new DatagramSocket(address);
        sockets.add(socket);
        daemon("vpn-udp-" + address, () -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    void close() {
        for (Closeable socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        sockets.clear();
    }
}
