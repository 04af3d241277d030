/*
 * Checks the app's shared HTTP helpers against a local API stub: a POST body must leave encrypted
 * and its reply come back as a parsed object, and a GET reply must parse. setUp builds the real
 * client first and then swaps it for the client returned by the stub's pointAt, so requests made
 * through AppGlobals reach the stub. The stub keeps the last raw request body, which the POST test
 * inspects both as sent and after decryption.
 */
package app.vpn.net.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import app.model.ApiRequest;
import app.vpn.client.core.data.IpInfo;
import app.vpn.net.NativeCrypto;
import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;
import vpn.app.core.common.config.ServerListResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptInterceptorTest {
    private ApiStub stub;

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        AppGlobals.initHttpClient(AppGlobals.appContext);
        stub = ApiStub.start();
        AppGlobals.httpClient = stub.pointAt(AppGlobals.httpClient);
    }

    @Test
    public void postIsEncryptedOnTheWireAndTheAnswerDecrypted() {
        ServerListResponse list = AppGlobals.httpPost("http://api.example/vpn/servers",
                new ApiRequest(), ServerListResponse.class).blockingGet();

        assertEquals("http://api.example/vpn/cert", list.cert_url);
        assertFalse(list.servers.isEmpty());
        // ISO-8859-1 maps every byte to exactly one char, so the encrypted bytes become a
        // searchable string without any decoding errors.
        String wire = new String(stub.lastRawBody(), StandardCharsets.ISO_8859_1);
        assertFalse(wire.contains("\"lang\""));
        // Decrypting the captured body with NativeCrypto brings the lang field back, which shows
        // it was sent but hidden on the wire.
        assertTrue(new String(new NativeCrypto().decrypt(stub.lastRawBody()), StandardCharsets.UTF_8).contains("\"lang\""));
    }

    @Test
    public void getParsesTheAnswer() {
        // blockingGet waits on the test thread for the single parsed result.
        IpInfo info = AppGlobals.httpGet("http://api.example/util/ipJson", IpInfo.class).blockingGet();
        assertEquals("127.0.0.1", info.ip);
        assertEquals("US", info.country);
    }
}
