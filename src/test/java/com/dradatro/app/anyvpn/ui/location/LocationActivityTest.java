/*
 * Opens LocationActivity against the API stub and checks that the fetched IP record is shown field
 * by field and also posted on the message bus under ip_info, and that the refresh menu item
 * fetches and posts again. setUp initialises AppGlobals, sets NativeCrypto as the storage cipher,
 * builds the HTTP client before swapping it for the stub-pointed one, and seeds the name shown for
 * US. Every bus post is appended to posted, so its size counts the fetches.
 */
package com.dradatro.app.anyvpn.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.any.vpn.pro.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.event.bus.core.MessageBus;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.data.IpInfo;
import app.vpn.net.NativeCrypto;
import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationActivityTest {
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() {
        // The platform starts the manifest's providers; here the test does.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppGlobals.init(RuntimeEnvironment.getApplication());
        AppGlobals.setStorageCipher(new NativeCrypto());
        AppGlobals.initHttpClient(AppGlobals.appContext);
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient);
        SubscriptionCatalog.instance.countryNames.put("US", "United States");
        // Subscribes before the activity is built so the first post is not missed.
        MessageBus.instance.subscribe("ip_info", posted::add);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper drain, about 5 seconds; the assertion
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheStubsLocationPostsItAndRefreshFetchesAgain() throws Exception {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        waitFor(() -> posted.size() == 1);
        assertEquals("127.0.0.1", ((IpInfo) posted.get(0)).ip);
        assertEquals("127.0.0.1", activity.tvIP.getText().toString());
        assertEquals("Mountain View", activity.tvCity.getText().toString());
        assertEquals("California", activity.tvRegion.getText().toString());
        // The country shows the name seeded in countryNames for US.
        assertEquals("United States", activity.tvCountry.getText().toString());
        assertEquals("37.3860", activity.tvLat.getText().toString());
        assertEquals("-122.0838", activity.tvLng.getText().toString());

        // Emptying the label shows that the refresh wrote it again.
        activity.tvIP.setText("");
        // Selects the ml menu item, which is expected to fetch the record again and post it a
        // second time.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ml));
        waitFor(() -> posted.size() == 2);
        assertEquals("127.0.0.1", activity.tvIP.getText().toString());
    }
}
