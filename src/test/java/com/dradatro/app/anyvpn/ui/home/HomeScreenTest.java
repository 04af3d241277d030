/*
 * Exercises MainActivity's home fragments against the API stub: connect and disconnect with mode
 * and server switches, an IP result arriving after the screen is gone, the connection test, the
 * contact mail and native-ad visibility for free and pro users. setUp enables the AD_HOME place,
 * starts the subscription catalog load and waits until a server is stored and VpnManager is no
 * longer refreshing, so each test starts with a server. waitFor alternates main-looper time with
 * real sleeps because some of this work completes off the main thread. tearDown resets the pro
 * flag, the RxJava hooks and the stub so one test's state does not reach the next.
 */
package com.dradatro.app.anyvpn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.views.PurchaseConnectButton;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.config.AppSettings;
import app.event.bus.core.MessageBus;
import app.home.presenter.ConnectModePresenter;
import app.model.AdConfig;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.config.ServerInfo;
import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;

/** The home screen through MainActivity against the API stub. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        // The test starts the Picasso provider itself, as a device would at process start.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient);
        AdConfig home = new AdConfig();
        home.adPlaceID = "AD_HOME";
        home.adStatus = true;
        AppSettings.saveAdConfigs(Arrays.asList(home));
        SubscriptionCatalog.instance.load(true);
        // Waits on both conditions so the home screen is never built while the catalog is still
        // being refreshed.
        waitFor(() -> SubscriptionCatalog.serverStore.get() != null && !VpnManager.instance.isRefreshing);
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click debouncing re-enable clicks before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        // One test switches pro on; turning it off here keeps the next test a free user.
        AppSettings.setInAppPro(false);
        RxJavaPlugins.reset();
        ApiStub.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 50 ms looper time plus a 50 ms real sleep, about 10 seconds of wall
        // time; the final assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void connectTapConnectsLocksModesRefetchesIpAndSecondTapDisconnects() {
        MainActivity main = home();
        PurchaseConnectButton button = ((PurchaseConnectFragmentDelegate) main.connectFragment.delegate).connectButton;
        ConnectModePresenter modes = (ConnectModePresenter) ((ConnectModeFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.home_mode)).delegate;
        WhatsIPFragment ip = (WhatsIPFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_ip);
        // Waits for the first IP lookup, so that clearing the title later and seeing it filled
        // again shows a new fetch after connecting.
        waitFor(() -> ip.tvLocationTitle.getText().toString().startsWith("Your IP location"));

        // idle: a mode tap selects and stores it
        modes.modeView.connectMode2.performClick();
        // 0 is only the fallback; tapping mode 2 while idle must store 2 at once.
        assertEquals(2, AppSettings.getVpnMode(0));

        // Emptying the title lets the wait below detect the IP being fetched again after
        // connecting.
        ip.tvLocationTitle.setText("");
        button.connectBtn.performClick();
        assertEquals("Connecting…", button.tvConnect.getText().toString());
        assertEquals(View.VISIBLE, button.tvConnect.getVisibility());
        // Drains the main looper so the mode views are already locked when connecting starts,
        // before the tunnel is up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(modes.modeView.connectMode0.isEnabled());
        waitFor(VpnManager.instance::isConnected);
        assertTrue(button.connectBtn.isSelected());
        assertEquals(View.VISIBLE, button.ivConnect.getVisibility());
        assertFalse(modes.modeView.connectMode1.isEnabled());
        waitFor(() -> ip.tvLocationTitle.getText().length() > 0);

        // connected: a mode tap asks first; confirmed, it reconnects with the new mode
        modes.modeView.setAllEnable(true);
        modes.modeView.connectMode1.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleRoundDialog);
        // Before confirming, the stored mode is still 2; only the bc button in the dialog stores 1
        // and reconnects.
        assertEquals(2, AppSettings.getVpnMode(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.bc).performClick();
        assertEquals(1, AppSettings.getVpnMode(0));
        waitFor(() -> VpnManager.instance.isConnected() && VpnManager.instance.getTunnel().port == 17500);

        // connected: another server from the list is confirmed before the switch
        ServerInfo other = SubscriptionCatalog.instance.getServersByType(2).stream()
                .filter(server -> !server.getCountryName().equals(SubscriptionCatalog.serverStore.get().getCountryName()))
                .findFirst().get();
        // Delivers an activity result with request 256 carrying another country's server id in
        // COUNTRY_FLAG_EXTRA; a different country makes the label change visible once the switch
        // is confirmed.
        main.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("COUNTRY_FLAG_EXTRA", other.id));
        // The confirm dialog's r8 text must be the switch-server string.
        assertEquals(main.getString(R.string.home_switch_server), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.r8)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bc).performClick();
        assertEquals(other.getCountryName(), ((PurchaseConnectFragmentDelegate) main.connectFragment.delegate).countryName.getText().toString());
        ServerInfo chosen = other;
        // The switch counts as done only once connected again with the chosen server stored as
        // current.
        waitFor(() -> VpnManager.instance.isConnected() && chosen.equals(SubscriptionCatalog.serverStore.get()));

        // Drains pending main-thread work before the disconnect tap.
        shadowOf(Looper.getMainLooper()).idle();
        button.connectBtn.performClick();
        waitFor(() -> VpnManager.instance.getState() == 0);
        // After disconnecting, the button is no longer selected and the modes are enabled again.
        assertFalse(button.connectBtn.isSelected());
        assertTrue(modes.modeView.connectMode0.isEnabled());
    }

    @Test
    public void ipArrivingAfterTheHomeScreenClosedRaisesNoError() {
        List<Throwable> errors = new ArrayList<>();
        // Errors with no subscriber left reach RxJava's global handler, so a late result hitting a
        // closed screen would land in this list.
        RxJavaPlugins.setErrorHandler(errors::add);
        TestScheduler io = new TestScheduler();
        // Every io scheduler request gets the test scheduler, so background work queued by the
        // activity waits until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // The whole life runs before any io work does.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Releases the held io work only after destroy, so the IP result arrives late; the idle
        // then runs anything it posted to the main thread.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void testConnectionShowsTimeAndFailure() {
        MainActivity main = home();
        TestConnectionFragment test = (TestConnectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_test);
        test.btnLayout.performClick();
        waitFor(() -> test.progressBar.getVisibility() == View.GONE);
        // The regex accepts a negative time as well, such as "Connected in -3 ms".
        assertTrue(test.tvCheckTitle.getText().toString().matches("Connected in -?\\d+ ms"));

        // With the stub stopped, the second test request must fail.
        ApiStub.stop();
        test.btnLayout.performClick();
        waitFor(() -> test.progressBar.getVisibility() == View.GONE);
        assertTrue(test.tvCheckTitle.getText().toString().startsWith("Connection test failed"));
    }

    @Test
    public void contactUsMailsTheDeviceInfo() {
        MainActivity main = home();
        ContactUsFragment contact = (ContactUsFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_contact);
        shadowOf(Looper.getMainLooper()).idle();
        contact.tvFeedbackBtn.performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail must be a SENDTO whose body contains the device info string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(AppGlobals.getDeviceInfo()));
    }

    @Test
    public void freeUserSeesTheNativeAdProUserNoneAndRemoveAdsHidesIt() {
        MainActivity main = home();
        SmallNativeAdFragment ad = (SmallNativeAdFragment) main.getSupportFragmentManager().findFragmentByTag("AD_HOME");
        // The ad counts as shown once the container's first child is a native ad view.
        waitFor(() -> ad.mAdNativeContainer.getChildCount() > 0
                && ad.mAdNativeContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        // REMOVE_AD_NOW on the bus must hide the fragment and empty its container.
        MessageBus.instance.post("REMOVE_AD_NOW", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getView().getVisibility());
        assertEquals(0, ad.mAdNativeContainer.getChildCount());

        // A new home screen built with pro on gets two seconds of looper time, enough for an ad to
        // be placed if one were loaded, and must hold no native ad view.
        AppSettings.setInAppPro(true);
        MainActivity pro = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup container = ((SmallNativeAdFragment) pro.getSupportFragmentManager().findFragmentByTag("AD_HOME")).mAdNativeContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            assertFalse(container.getChildAt(i) instanceof UnifiedNativeAdView);
        }
    }
}
