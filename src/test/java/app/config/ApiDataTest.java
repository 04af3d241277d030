/*
 * Runs against the HTTP stub under Robolectric; setUp puts the app context, storage cipher and
 * HTTP client into AppGlobals before each test. The tests cover the fallback walk over server list
 * URLs, how the VIP flag depends on both the loaded catalog and a stored preference, and the
 * all-or-nothing parsing of certificate pages.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.model.CertInfo;
import app.vpn.net.NativeCrypto;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.util.AppGlobals;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.api.ApiStub;
import stubs.api.StubData;
import vpn.app.core.common.config.ServerListResponse;

/**
 * The server list and the certificates, fetched from the API stub as the app fetches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiDataTest {
    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        AppGlobals.setStorageCipher(new NativeCrypto());
        AppGlobals.initHttpClient(AppGlobals.appContext);
        // The client must exist before this line, because pointAt takes it and returns a client
        // aimed at the stub.
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient);
    }

    private static List<ServerListResponse> pull(String... urls) {
        // Collects every item emitted by pullDataFromUrls and blocks until it completes. An error
        // from the pull comes out of blockingGet as an exception, which the first test relies on.
        return Observable.<ServerListResponse>create(emitter -> VpnHelpers.pullDataFromUrls(urls, emitter)).toList().blockingGet();
    }

    @Test
    public void pullTriesTheUrlsInOrderAndFailsOnlyWhenAllFail() {
        // a 404 and a page that is no list come first: the first list that parses is emitted, once
        List<ServerListResponse> lists = pull("http://api.example/vpn/none", "http://www.example.org/", "http://api.example/vpn/servers", "http://api.example/v2/vpn/servers");
        // Only one list comes back although two of the URLs would parse, so the walk stops at its
        // first success.
        assertEquals(1, lists.size());
        assertEquals("http://api.example/vpn/cert", lists.get(0).cert_url);

        Exception error = null;
        // With no URL yielding a list, the pull must fail with the cannot pull data message.
        try {
            pull("http://api.example/vpn/none", "http://www.example.org/");
        } catch (Exception e) {
            error = e;
        }
        assertNotNull(error);
        assertTrue(error.getMessage().contains("cannot pull data"));
    }

    @Test
    public void vipFollowsTheStoredStatusOnceVipServersAreListed() {
        AppGlobals.putPref(AppGlobals.appContext, "vip_cfg", "app.vip.cfg", "{\"status\":true}");
        SubscriptionCatalog.instance.load(true);
        // Idles the main looper until the asynchronous load has listed VIP servers (type 1),
        // giving up after ten seconds of real time.
        for (long end = System.currentTimeMillis() + 10000; SubscriptionCatalog.instance.getServersByType(1).isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppSettings.isVip());
        // The status is read afresh on each call: changing the stored value flips the result
        // without a reload.
        AppGlobals.putPref(AppGlobals.appContext, "vip_cfg", "app.vip.cfg", "{\"status\":false}");
        assertFalse(AppSettings.isVip());
    }

    @Test
    public void certificatesOnlyWhenAllEightFieldsCame() throws Exception {
        CertInfo cert = (CertInfo) new ConfigFetcher("http://api.example/vpn/cert").call();
        assertNotNull(cert);
        assertTrue(cert.openVpn.ca.startsWith("-----BEGIN"));
        assertNotNull(cert.ikve2.remote_id);
        // a page without the tags gives no certificates
        assertNull(new ConfigFetcher("http://www.example.org/").call());

        // nor does one that lacks any one of the eight
        String full = new StubData().text("cert.txt");
        for (String tag : new String[] {"ca", "cert", "key", "static_key", "ikev_key", "remote_id", "username", "password"}) {
            // Strips one tag pair together with its content (dot-all, non-greedy), leaving the
            // other seven tags intact.
            String missing = full.replaceAll("(?s)<" + tag + ">.*?</" + tag + ">", "");
            // Swaps in a client whose interceptor answers every request with the stripped page, so
            // cert.test is never contacted.
            AppGlobals.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), missing)).build()).build();
            assertNull(tag, new ConfigFetcher("http://cert.test/").call());
        }
    }
}
