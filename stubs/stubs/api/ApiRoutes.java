// Stand-in for the app's API server: the route table ("METHOD host/path" → answer) and the answers,
// worked out from the data files under stubs/data.
package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.vpn.net.intercept.CryptInterceptor;

final class ApiRoutes {
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";

    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer text(int status, String text) {
            return new Answer(status, TEXT, text.getBytes(StandardCharsets.UTF_8));
        }

        static Answer json(JsonElement json) {
            return new Answer(200, JSON, json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One call as the route sees it: the body is already decrypted. */
    static final class Call {
        final String method;
        final String host;
        final String path;
        final byte[] body;
        final String remoteAddress;

        Call(String method, String host, String path, byte[] body, String remoteAddress) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.remoteAddress = remoteAddress;
        }
    }

    interface Route {
        Answer answer(Call call);
    }

    private final StubData data;
    private final Map<String, Route> routes = new HashMap<>();

    ApiRoutes(StubData data) {
        this.data = data;
        Route servers = file("servers.json", JSON);
        route("POST", "api.example", "/vpn/servers", servers);
        route("POST", "api.example", "/v2/vpn/servers", servers);
        route("POST", "api.example", "/vpn/cert", file("cert.txt", TEXT));
        route("GET", "api.example", "/util/ipJson", this::ipJson);
        route("GET", "ip-api.com", "/json", this::ipApi);
        route("POST", "applist.example", "/pkg/list", file("applist.json", JSON));
        route("GET", "api.example", "/app/config", file("config.json", JSON));
    }

    void route(String method, String host, String path, Route route) {
        routes.put(method + " " + host + path, route);
    }

    Answer answer(String method, String host, String path, byte[] body, String remoteAddress) {
        Route route = routes.get(method + " " + host + path);
        if (route != null) {
            return route.answer(new Call(method, host, path, body, remoteAddress));
        }
        if (CryptInterceptor.API_HOSTS.contains(host) || "ip-api.com".equals(host)) {
            return Answer.text(404, "no such API: " + method + " " + path);
        }
        return new Answer(200, HTML, ("<!DOCTYPE html><html><head><title>" + host + "</title></head>"
                + "<body><p>" + host + path + " is reachable.</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Route file(String name, String contentType) {
        return call -> new Answer(200, contentType, data.bytes(name));
    }

    /** The ipinfo.json entry for the caller's address, or its "default" entry. */
    private JsonObject location(Call call) {
        JsonObject table = data.json("ipinfo.json");
        JsonElement entry = table.get(call.remoteAddress);
        return (entry != null ? entry : table.get("default")).getAsJsonObject();
    }

    private Answer ipJson(Call call) {
        JsonObject entry = location(call);
        JsonObject info = new JsonObject();
        info.addProperty("ip", call.remoteAddress);
        info.addProperty("country", entry.get("country").getAsString());
        info.addProperty("city", entry.get("city").getAsString());
        info.addProperty("region", entry.get("region").getAsString());
        info.addProperty("loc", entry.get("loc").getAsString());
        return Answer.json(info);
    }

    /**
     * This gives only part of ip-api.com's answer: the real service also sends region, zip,
     * timezone, isp, org and as. It reports the caller's public address in query, while this stub
     * echoes the socket's remote address, which is a loopback address because the server listens
     * only on loopback.
     */
    private Answer ipApi(Call call) {
        JsonObject entry = location(call);
        String[] latLon = entry.get("loc").getAsString().split(",");
        JsonObject info = new JsonObject();
        info.addProperty("status", "success");
        info.addProperty("country", entry.get("country_name").getAsString());
        info.addProperty("countryCode", entry.get("country").getAsString());
        info.addProperty("regionName", entry.get("region").getAsString());
        info.addProperty("city", entry.get("city").getAsString());
        info.addProperty("lat", Double.parseDouble(latLon[0].trim()));
        info.addProperty("lon", Double.parseDouble(latLon[1].trim()));
        info.addProperty("query", call.remoteAddress);
        return Answer.json(info);
    }
}
