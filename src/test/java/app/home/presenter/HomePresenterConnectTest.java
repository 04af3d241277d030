package app.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.VPNApplication;
import com.dradatro.app.anyvpn.ui.ConnectReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.config.AppSettings;
import app.config.ServerInfo;
import app.model.AdConfig;
import app.vpn.client.core.ads.manager.AdManager;
import app.vpn.client.core.ads.unit.AdUnit;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.vpn.net.NativeCrypto;
import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;
import stubs.tunnel.Tunnel;
import support.json.JsonUtils;

/**
 * Connect and disconnect through HomePresenter, as the home screen calls it, against the API stub
 * and its VPN ports (US 127.0.0.11: tcp 17443 open, tcp 17999 closed, udp 17998 silent, udp 17500 open).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomePresenterConnectTest.App.class)
public class HomePresenterConnectTest {
    /** The app without its onCreate (the test wires AppGlobals to the stub itself). */
    public static class App extends VPNApplication {
        @Override
        public void onCreate() {
        }
    }

    /**
     * Every state passed to setConnectionState, in order; tests read the last one as the final
     * state and search it for earlier ones.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Every setProgressVisible argument, in order.
     */
    private final List<Boolean> progress = new ArrayList<>();
    private Activity activity;
    private HomePresenter presenter;

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        AppGlobals.setStorageCipher(new NativeCrypto());
        AppGlobals.initHttpClient(AppGlobals.appContext);
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient);
        // Waits until no refresh from an earlier test is running before starting a fresh load.
        waitFor(() -> !VpnManager.instance.isRefreshing);
        SubscriptionCatalog.instance.load(true);
        waitFor(() -> !VpnManager.instance.isRefreshing && VpnManager.instance.hasServers);
        activity = Robolectric.setupActivity(Activity.class);
        presenter = new HomePresenter(activity);
        presenter.attach(new HomeView() {
            public void setConnectionState(int state) { states.add(state); }
            public void showNoServerHint() { }
            public void showMessage(String title, String message) { }
            public void setSpeed(int speed) { }
            public void setProgressVisible(boolean show) { progress.add(show); }
        });
        // Looks the server up in the loaded free list (type 2), so this must come after the load
        // has finished.
        SubscriptionCatalog.serverStore.set(server("127.0.0.11"));
        // Plan in order: IKEv2 on udp 17998, which stays silent, then OpenVPN on tcp 17999, which
        // is closed, then tcp 17443, which is open, each with a 1 s timeout.
        AppGlobals.putPref(AppGlobals.appContext, "vpn_config", "auto_connect_config",
                "[{\"type\":\"ikev2\",\"configs\":[{\"port\":\"17998\",\"timeout\":\"1\",\"protocol\":\"udp\"}]},"
                + "{\"type\":\"openvpn\",\"configs\":[{\"port\":\"17999\",\"timeout\":\"1\",\"protocol\":\"tcp\"},"
                + "{\"port\":\"17443\",\"timeout\":\"1\",\"protocol\":\"tcp\"}]}]");
    }

    @After
    public void tearDown() {
        // Disconnecting and waiting for state 0 keeps a tunnel from one test from carrying into
        // the next, since VpnManager is one shared instance.
        VpnManager.instance.disconnect(false);
        waitFor(() -> VpnManager.instance.getState() == 0);
        presenter.onDestroy(false);
    }

    private static ServerInfo server(String ip) {
        for (ServerInfo server : SubscriptionCatalog.instance.getServersByType(2)) {
            if (server.ip.equals(ip)) {
                return server;
            }
        }
        // Fails the test if the loaded free list has no server with that IP.
        throw new AssertionError(ip);
    }

    // Idles the main looper until the condition holds (real time; at most about 15 s).
    private static void waitFor(BooleanSupplier condition) {
        // 750 rounds with a 20 ms park each give the ceiling of about 15 s. Each round first idles
        // the main looper so that posted callbacks run.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000L);
        }
        // A last idle flushes callbacks posted after the condition turned true, before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void connected() {
        presenter.connect(true);
        waitFor(VpnManager.instance::isConnected);
    }

    @Test
    public void noServerSelectedOnlyClearsProgress() {
        // With no server selected, connect must only hide the progress (a single false) and report
        // no state.
        SubscriptionCatalog.serverStore.set(null);
        presenter.connect(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), progress);
        assertTrue(states.isEmpty());
        assertEquals(0, VpnManager.instance.getState());
    }

    @Test
    public void noNetworkShowsToastAndStops() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, connect stops at the toast before any state is reported.
        shadowOf(cm).setActiveNetworkInfo(null);
        presenter.connect(true);
        assertEquals(activity.getString(R.string.net_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(states.isEmpty());
        assertFalse(VpnManager.instance.isConnecting());
    }

    @Test
    public void autoModeSkipsDeadEntriesAndTasksThenConnects() {
        // The stored app list must reach the tunnel as its allowed apps.
        JsonUtils.getDefaultPreferences(activity).edit()
                .putStringSet("app_list", Collections.singleton("org.example.browser")).commit();
        connected();
        Tunnel tunnel = VpnManager.instance.getTunnel();
        // Auto mode passed over the silent udp entry and the closed tcp entry and connected on tcp
        // 17443.
        assertEquals(17443, tunnel.port);
        assertTrue(tunnel.tcp);
        assertEquals(Collections.singleton("org.example.browser"), tunnel.allowedApps);
        assertEquals(1, presenter.taskIndex);
        // Once connected, the final reported state is 1, and state 2 must have appeared before it.
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));
        assertTrue(states.contains(2));
        assertTrue(AppSettings.getVpnStartTime() > 0);
    }

    @Test
    public void fixedModeConnectsWithItsProtocol() {
        // Mode 1 fixes the protocol: the tunnel ends on udp 17500, a port that is not in the
        // stored plan.
        AppGlobals.putVpnPref("vpn.mode", 1);
        connected();
        assertFalse(VpnManager.instance.getTunnel().tcp);
        assertEquals(17500, VpnManager.instance.getTunnel().port);
    }

    @Test
    public void connectWhileConnectedDisconnects() {
        connected();
        // A second connect while connected acts as a disconnect: it ends at state 0 with no
        // tunnel.
        presenter.connect(true);
        waitFor(() -> VpnManager.instance.getState() == 0);
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
        assertNull(VpnManager.instance.getTunnel());
    }

    @Test
    public void serverSelectedWhileConnectedReconnectsToIt() {
        connected();
        // Cleared so the first state recorded is the one the switch reports, 3, before the
        // reconnect settles at 1.
        states.clear();
        presenter.onServerSelected(server("127.0.0.13"));
        waitFor(() -> VpnManager.instance.isConnected() && states.get(states.size() - 1) == 1);
        assertEquals("127.0.0.13", VpnManager.instance.getTunnel().host);
        assertEquals(Integer.valueOf(3), states.get(0));
    }

    private AdUnit loadConnectAd() {
        AdConfig config = new AdConfig();
        // An enabled config for the AD_CONNECT placement, saved before the preload so that the
        // preload sees it.
        config.adPlaceID = "AD_CONNECT";
        config.adStatus = true;
        AppSettings.saveAdConfigs(Collections.singletonList(config));
        AdManager.Holder.instance.preload();
        AdUnit ad = AdManager.Holder.instance.getInterstitial("AD_CONNECT");
        // The ad must be loaded before connecting; without a loaded ad the report opens at once,
        // as the test without an ad shows.
        waitFor(ad::isLoaded);
        return ad;
    }

    private Intent startedReport() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only a start of the report activity counts; any other started intent gives null.
        return intent != null && ConnectReportActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    @Test
    public void connectShowsLoadedAdThenReport() {
        AdUnit ad = loadConnectAd();
        connected();
        // A shown ad is no longer loaded, so this waits until the ad has been shown, and the
        // report then opens with positive set to true.
        waitFor(() -> !ad.isLoaded());
        assertTrue(startedReport().getBooleanExtra("positive", false));
    }

    @Test
    public void withoutLoadedAdReportOpensAtOnce() {
        // Releasing the ad manager leaves no ad to show on connect.
        AdManager.Holder.instance.release();
        connected();
        assertTrue(startedReport() != null);
    }

    @Test
    public void inAppProUserGetsNoAd() {
        AdUnit ad = loadConnectAd();
        AppSettings.setInAppPro(true);
        connected();
        // no ad for a pro user: the report opens at once
        assertTrue(ad.isLoaded());
        assertNotNull(startedReport());
    }
}
