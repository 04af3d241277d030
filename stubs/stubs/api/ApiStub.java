// Stand-in for the app's API server (api.example, applist.example) and the IP-location service
// (ip-api.com): a JDK HttpServer on loopback that answers from the data files under stubs/data,
// speaking CryptInterceptor's encryption, plus listeners on the VPN ports the server list names.
package stubs.api;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.vpn.net.NativeCrypto;
import app.vpn.net.intercept.CryptInterceptor;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Tests and the launcher do {@code AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient)}.
 */
public final class ApiStub {
    /** The host the app asked for; the stub routes by it. */
    public static final String HOST_HEADER = "X-Stub-Host";

    private static ApiStub running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiRoutes routes;
    private final VpnPortListeners vpnPorts;
    private final NativeCrypto crypto = new NativeCrypto();
    private volatile byte[] lastRawBody;

    private ApiStub(StubData data) throws IOException {
        routes = new ApiRoutes(data);
        vpnPorts = new VpnPortListeners(data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-stub");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the stub and its VPN port listeners once; later calls return the running instance. */
    public static synchronized ApiStub start() {
        if (running == null) {
            try {
                running = new ApiStub(new StubData());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running.vpnPorts.close();
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The body of the last request as it came over the wire (still encrypted when it was). */
    public byte[] lastRawBody() {
        return lastRawBody;
    }

    /**
     * A copy of client whose requests all go to this stub: added after the client's own
     * interceptors (so after CryptInterceptor), it rewrites every URL to http on this stub's port,
     * keeping path and query, and names the original host in HOST_HEADER.
     */
    public OkHttpClient pointAt(OkHttpClient client) {
        final int port = port();
        return client.newBuilder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                    return chain.proceed(request.newBuilder().url(url).header(HOST_HEADER, request.url().host()).build());
                })
                .build();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Headers headers = exchange.getRequestHeaders();
            String host = headers.getFirst(HOST_HEADER);
            if (host == null) {
                host = headers.getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = com.dradatro.app.anyvpn.crypt.Utils.readBytes(in);
            }
            lastRawBody = raw;

            boolean crypt = headers.getFirst(CryptInterceptor.HEADER) != null;
            ApiRoutes.Answer answer;
            byte[] body = raw;
            try {
                if (crypt && raw.length > 0) {
                    body = crypto.decrypt(raw);
                }
                answer = routes.answer(exchange.getRequestMethod().toUpperCase(Locale.ROOT),
                        host.toLowerCase(Locale.ROOT), exchange.getRequestURI().getPath(), body,
                        exchange.getRemoteAddress().getAddress().getHostAddress());
            } catch (IllegalArgumentException e) {
                answer = ApiRoutes.Answer.text(400, "bad request: " + e.getMessage());
            }

            byte[] out = answer.body;
            Headers responseHeaders = exchange.getResponseHeaders();
            if (crypt) {
                out = crypto.encrypt(out);
                responseHeaders.set(CryptInterceptor.HEADER, answer.contentType);
                responseHeaders.set("Content-Type", "application/octet-stream");
            } else {
                responseHeaders.set("Content-Type", answer.contentType);
            }
            exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had already started
            }
        } finally {
            exchange.close();
        }
    }
}
