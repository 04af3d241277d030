/*
 * Fetches a credential bundle: call posts a JSON-serialized ApiRequest to the given url and parses
 * the reply text into a CertInfo. The reply is scanned with extractTagValue for eight tagged
 * sections covering OpenVPN keys, IKEv2 fields and login details. A CertInfo is returned only when
 * every one of these sections is present and non-empty; otherwise the result is null.
 */
package app.config;

import android.text.TextUtils;

import support.json.JsonUtils;

import app.vpn.util.AppGlobals;
import app.model.ApiRequest;
import app.model.CertInfo;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConfigFetcher implements Callable {
    /**
     * Endpoint fixed at construction; call posts to it each time it runs.
     */
    public final String url;

    public ConfigFetcher(String url) {
        this.url = url;
    }

    // Returns the text between <tag> and </tag>, dropping one leading and trailing newline.
    public final String extractTagValue(String tag, String input) {
        String openTag = String.format("<%s>", tag);
        String closeTag = String.format("</%s>", tag);
        String substring;
        // Uses the first opening and first closing tag; if either is absent the result is "". A
        // closing tag before the opening one makes substring throw.
        int openIndex = input.indexOf(openTag);
        if (openIndex == -1 || input.indexOf(closeTag) == -1) {
            substring = "";
        } else {
            substring = input.substring(openIndex + openTag.length(), input.indexOf(closeTag));
        }
        // Trimming needs a newline at both ends: "\nX\n" becomes "X", while "\nX" is returned
        // unchanged.
        return (substring == null || !substring.startsWith("\n") || !substring.endsWith("\n")) ? substring : substring.substring(1, substring.length() - 1);
    }

    @Override
    public Object call() throws Exception {
        // Runs synchronously on the calling thread with FORCE_NETWORK, so no cached reply is used;
        // network errors propagate out of call.
        Response response = AppGlobals.httpClient.newCall(new Request.Builder().post(RequestBody.create(MediaType.parse("application/octet-stream"), JsonUtils.toJson(new ApiRequest()).getBytes(StandardCharsets.UTF_8))).cacheControl(CacheControl.FORCE_NETWORK).url(url).build()).execute();
        CertInfo certInfo = null;
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // Bytes are decoded with the platform default charset, then literal
                    // backslash-n pairs become real newlines and "\/" becomes "/", restoring
                    // multi-line blocks before tags are extracted.
                    String responseText = new String(body.bytes()).replaceAll("\\\\n", "\n").replaceAll("\\\\/", "/");
                    CertInfo parsed = new CertInfo();
                    parsed.openVpn.ca = extractTagValue("ca", responseText);
                    parsed.openVpn.cert = extractTagValue("cert", responseText);
                    parsed.openVpn.key = extractTagValue("key", responseText);
                    parsed.openVpn.static_key = extractTagValue("static_key", responseText);
                    parsed.ikve2.ikev_key = extractTagValue("ikev_key", responseText);
                    parsed.ikve2.remote_id = extractTagValue("remote_id", responseText);
                    parsed.username = extractTagValue("username", responseText);
                    parsed.password = extractTagValue("password", responseText);
                    // All eight fields must be non-empty; a single missing one leaves certInfo
                    // null.
                    if (!TextUtils.isEmpty(parsed.openVpn.ca) && !TextUtils.isEmpty(parsed.openVpn.cert) && !TextUtils.isEmpty(parsed.openVpn.key) && !TextUtils.isEmpty(parsed.openVpn.static_key) && !(TextUtils.isEmpty(parsed.ikve2.ikev_key) || TextUtils.isEmpty(parsed.ikve2.remote_id) || TextUtils.isEmpty(parsed.username) || TextUtils.isEmpty(parsed.password))) {
                        certInfo = parsed;
                    }
                    body.close();
                } catch (Throwable e) {
                    // The body is closed before rethrowing, so a parse failure still releases the
                    // connection.
                    body.close();
                    throw e;
                }
            }
        }
        response.close();
        // Null here means an unsuccessful status, no body, or an incomplete set of fields.
        return certInfo;
    }
}
