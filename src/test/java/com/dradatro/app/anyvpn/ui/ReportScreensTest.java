/*
 * Drives RateUsActivity's three buttons and ConnectReportActivity under Robolectric. For rate-us,
 * a resolver entry is registered for the market intent so the rate button has an activity to open,
 * and each button is tried on a freshly built activity because a click finishes or redirects the
 * one it is on. The report test stores a server in SubscriptionCatalog.serverStore before the
 * activity is built, and the screen's country and server labels are expected to show that server's
 * values. It then checks the low-rating path of the rating prompt.
 */
package com.dradatro.app.anyvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.util.AppGlobals;

/** The rate-us dialog and the connection report. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Before
    public void startProviders() {
        // a device creates the providers the manifest declares when the app's process starts
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the activity through create, start and resume; each call returns a new instance.
     */
    private static RateUsActivity rateUs() {
        return Robolectric.buildActivity(RateUsActivity.class).setup().get();
    }

    @Test
    public void rateUsOffersStoreFeedbackAndLater() {
        Application app = RuntimeEnvironment.getApplication();
        // The market intent is pinned to the store package, the same intent the rate button is
        // expected to start.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Without this entry the package manager resolves no activity for the market intent, so
        // the rate button would have nothing to open.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        RateUsActivity rate = rateUs();
        rate.rateBtn.performClick();
        // Rating opens the market page for this package, sets result code 1 and stores rate_app as
        // true.
        assertEquals(market.getData(), shadowOf(rate).getNextStartedActivity().getData());
        assertEquals(1, shadowOf(rate).getResultCode());
        assertTrue(AppGlobals.getPref("rate_app", false));

        RateUsActivity feedback = rateUs();
        feedback.feedbackBtn.performClick();
        // The feedback mail is read from the application's list of started activities, and its
        // body must carry the VerCode line.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:support@app.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("VerCode"));
        // Feedback leaves the result canceled, unlike rate and later, which both set 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(feedback).getResultCode());

        RateUsActivity later = rateUs();
        later.rateNextBtn.performClick();
        // Later opens nothing, sets result 1 and finishes the activity.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals(1, shadowOf(later).getResultCode());
        assertTrue(later.isFinishing());

        // Started with extra_flag 1, the screen hides the feedback button.
        Intent fromMenu = new Intent(app, RateUsActivity.class).putExtra("extra_flag", 1);
        RateUsActivity noFeedback = Robolectric.buildActivity(RateUsActivity.class, fromMenu).setup().get();
        assertEquals(View.GONE, noFeedback.feedbackBtn.getVisibility());
    }

    @Test
    public void reportShowsServerRatingPromptAndAd() {
        ServerInfo server = new ServerInfo();
        server.setCountry("DE");
        server.setCountryName("Germany");
        server.setAlisa_name("Frankfurt 2");
        // Set before the activity is built, since the labels checked below are expected to hold
        // this server's values right after setup.
        SubscriptionCatalog.serverStore.set(server);

        ConnectReportActivity report = Robolectric.buildActivity(ConnectReportActivity.class).setup().get();
        assertEquals("Germany", report.tvCountryName.getText().toString());
        assertEquals("Frankfurt 2", report.tvServerIp.getText().toString());
        // Accepts two-digit hours, minutes and seconds, each followed by its unit letter and a
        // space, such as "00h 00m 05s ".
        assertTrue(report.tvConnectTime.getText().toString().matches("\\d\\dh \\d\\dm \\d\\ds "));
        // The fragment in container kn must be the small native ad fragment.
        assertTrue(report.getSupportFragmentManager().findFragmentById(R.id.kn) instanceof SmallNativeAdFragment);

        // a low rating by the user asks for feedback by mail and is not asked again
        assertEquals(View.VISIBLE, report.rateView.getVisibility());
        // Calls the listener directly with 2 stars marked as from the user, so the low-rating
        // branch runs without touching the bar itself.
        report.ratingBar.getOnRatingBarChangeListener().onRatingChanged(report.ratingBar, 2f, true);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals("mailto:support@app.example", mail.getDataString());
        // The default passed is true, so reading false proves rate_view was written.
        assertFalse(AppGlobals.getPref("rate_view", true));
        assertTrue(report.rated);
    }
}
