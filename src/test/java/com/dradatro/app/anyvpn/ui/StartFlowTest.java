/*
 * Follows the start sequence: splash sends a first-time user to privacy, privacy returns to splash
 * after consent, and splash then opens the main screen; a later start skips privacy. Before each
 * test the shared HTTP client is pointed at the API stub and the package manager is given a
 * signature for the app's own package, and the stub is stopped after each test. nextStarted
 * advances the main looper in half-second steps until the activity starts another one, and target
 * turns that intent into a class name, failing if no activity was started.
 */
package com.dradatro.app.anyvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.privacy.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.vpn.util.AppGlobals;
import stubs.api.ApiStub;

/** The start: splash, privacy consent, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void pointAtStub() {
        AppGlobals.httpClient = ApiStub.start().pointAt(AppGlobals.httpClient);
        // an installed app is signed: the device's package manager gives the app's signature
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0a")};
    }

    @After
    public void stopStub() {
        ApiStub.stop();
    }

    /** Runs the app's clock until the activity starts another one. */
    static Intent nextStarted(Activity activity) {
        // 40 rounds of 500 ms give up to 20 seconds of looper time; null is returned if nothing
        // started, and target then fails with "no activity started".
        for (int i = 0; i < 40; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    static String target(Intent intent) {
        assertNotNull("no activity started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForPrivacyThenGoesOnToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash activity must also finish itself after handing over to privacy.
        assertEquals(PrivacyActivity.class.getName(), target(nextStarted(splash)));
        assertTrue(splash.isFinishing());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNotNull(privacy.privacyIcon.getDrawable());
        // A click on lv must open PrivateActivity.
        privacy.findViewById(R.id.lv).performClick();
        assertEquals(PrivateActivity.class.getName(), target(nextStarted(privacy)));
        shadowOf(Looper.getMainLooper()).idle();
        privacy.findViewById(R.id.lw).performClick();
        // A click on lw sends the user back to splash and finishes privacy.
        Intent back = nextStarted(privacy);
        assertEquals(SplashActivity.class.getName(), target(back));
        assertTrue(privacy.isFinishing());

        // The splash is rebuilt from the intent privacy sent, so it gets whatever privacy put in
        // it, and must now go to the main screen.
        splash = Robolectric.buildActivity(SplashActivity.class, back).setup().get();
        assertEquals(MainActivity.class.getName(), target(nextStarted(splash)));

        // a second start goes straight to the main screen
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), target(nextStarted(splash)));
    }
}
