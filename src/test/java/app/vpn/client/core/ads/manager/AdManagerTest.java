/*
 * Checks that a click on a loaded native ad counts against the daily native-ad click limit, and
 * that a later load then reports nothing to its listener. setUp points the shared app context at
 * the Robolectric application and resets the shared ad cache through its ads-removed callback. The
 * test then saves one enabled ad place with a one-click limit, loads through NativeAdLoader, takes
 * the unit from AdCache, binds it to a native ad view and clicks that view's call-to-action
 * button. The events list records listener callbacks in arrival order, so the final assertion
 * checks which callbacks fired and in what sequence.
 */
package app.vpn.client.core.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppSettings;
import app.model.AdConfig;
import app.vpn.client.core.ads.listener.AdListener;
import app.vpn.client.core.ads.listener.AdLoadListener;
import app.vpn.client.core.ads.unit.AdUnit;
import app.vpn.util.AppGlobals;
import core.vpn.app.main.ads.loader.NativeAdLoader;
import core.vpn.app.main.ads.manager.AdCache;
import common.vpn.app.shared.ads.manager.AdConfigManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        // Runs before every test so that no state left in the cache singleton by an earlier test
        // carries over to the getAd lookup below.
        AdCache.Holder.INSTANCE.onAdsRemoved();
    }

    /**
     * Sets only the place id and the enabled flag; every other AdConfig field keeps its default.
     */
    private static AdConfig place(String id, boolean on) {
        AdConfig config = new AdConfig();
        config.adPlaceID = id;
        config.adStatus = on;
        return config;
    }

    /**
     * Runs every task queued on the paused main looper, so callbacks the load posts to the main
     * thread have run before the test reads the cache.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeClicksCountTowardTheDailyLimit() {
        AppSettings.saveAdConfigs(Arrays.asList(place("AD_HOME", true)));
        NativeAdClickLimit limit = new NativeAdClickLimit();
        // A limit of 1 means the single click below already reaches it, so the blocked flag must
        // be set straight after that click.
        limit.maxClicks = 1;
        AppSettings.saveNativeAdClickLimit(limit);
        NativeAdLoader loader = new NativeAdLoader(AppGlobals.appContext,
                AdConfigManager.Holder.instance.getConfig("AD_HOME"));
        loader.loadListener = new AdLoadListener() {
            @Override
            public void onAdError(int errorCode) {
                events.add("error");
            }

            @Override
            public void onAdLoaded(AdUnit adUnit) {
                events.add("loaded");
            }

            @Override
            public void onStart() {
                events.add("start");
            }
        };
        // The first load is expected to add start and then loaded.
        loader.load();
        idle();
        AdUnit ad = AdCache.Holder.INSTANCE.getAd("AD_HOME");
        assertTrue(ad.isValid());
        ad.showListener = new AdListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        };

        UnifiedNativeAdView view = new UnifiedNativeAdView(AppGlobals.appContext);
        Button action = new Button(AppGlobals.appContext);
        view.setCallToActionView(action);
        // The unit's raw ad object is cast to UnifiedNativeAd and bound to the view, so the button
        // click below goes to the ad as a click.
        view.setNativeAd((UnifiedNativeAd) ad.ad);
        action.performClick();
        assertTrue(AppSettings.isNativeAdBlocked());

        // Loads again once the limit is reached; the final list allows no second start, loaded or
        // error from this call.
        loader.load();
        idle();
        // Expected order: start and loaded from the first load, clicked from the button, and
        // nothing at all from the second load.
        assertEquals(Arrays.asList("start", "loaded", "clicked"), events);
    }
}
