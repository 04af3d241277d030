/*
 * Drives the settings screen under Robolectric. One test checks that the two switches start from
 * the stored preferences. It also checks that toggling them changes nothing stored until the
 * activity is paused, stopped and destroyed, after which the start-connect flag and the
 * notification flag hold the new states. The other test follows the About entry to AboutActivity
 * and reads its name and version texts.
 */
package com.dradatro.app.anyvpn.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.config.AppSettings;
import app.vpn.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Points the static context AppGlobals holds at the application Robolectric made for this
        // test, before any preference is touched or screen built.
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchesShowStoredStateAndAreStoredOnClose() {
        // Stored before the activity is built, so the start-connect switch must come up checked;
        // the notification flag gets no value and its switch is expected off.
        AppGlobals.putVpnPref("app.start.con.vpn", true);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertTrue(activity.connectVpnStartsBtn.isChecked());
        assertFalse(activity.switchNotification.isChecked());

        activity.connectVpnStartsBtn.performClick();
        activity.switchNotification.performClick();
        // The click has flipped the switch, yet the stored value is still true: the write happens
        // only during teardown.
        assertTrue(AppSettings.isStartConnectVpn());

        controller.pause().stop().destroy();
        assertFalse(AppSettings.isStartConnectVpn());
        assertTrue(AppGlobals.getPref("app.notification.flag", false));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.tvAboutUs.performClick();
        // Robolectric records the started intent rather than launching it, so the test builds
        // AboutActivity from that intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("Any VPN", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
