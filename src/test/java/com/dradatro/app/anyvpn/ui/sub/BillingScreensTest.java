/*
 * Exercises the subscription screen against a billing client whose purchase flow ends as cancelled
 * by the user and whose purchase query returns an empty list. Each test opens SubActivity and
 * drains the main looper, because the client posts its setup and product answers there. Plan
 * prices come from the product details in skus.json. Premium becomes active only when the
 * presenter is told of a verified purchase directly. The tests cover plan selection and its texts,
 * a restore that finds nothing, and a verified weekly purchase that stores the SKU and shows a
 * thank-you dialog.
 */
package com.dradatro.app.anyvpn.ui.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.app.any.vpn.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.config.AppSettings;
import app.module.core.client.ui.sub.SubPresenter;
import app.vpn.util.AppGlobals;

/** The subscription screen on the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingScreensTest {

    @Before
    public void setUp() {
        // Points the static context at the application Robolectric created for this test, before
        // any screen is built.
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper so far; billing answers arrive as posted tasks,
        // so an action's effect is only visible after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SubActivity openSub() {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        // Lets the billing setup and the product-details answer posted during create run, so the
        // plan rows have prices before the tests read them.
        idle();
        return activity;
    }

    @Test
    public void listsPlansKeepsOneSelectedAndAPurchaseEndsUnpaid() throws Exception {
        SubActivity activity = openSub();

        // The year row is selected by default, so the trial button and billing line describe the
        // yearly plan until another row is picked.
        assertEquals("$2.99", activity.mSkuItemWeek.priceView.getText().toString());
        assertEquals("$7.99", activity.mSkuItemMonth.priceView.getText().toString());
        assertEquals("$47.99", activity.mSkuItemYear.priceView.getText().toString());
        assertEquals("Save 50%", activity.mSkuItemYear.noteView.getText().toString());
        assertTrue(activity.mSkuItemYear.isSelected());
        assertEquals("Start your 7-day free trial", activity.mStartFreeTrial.getText().toString());
        assertEquals("Billed $47.99/yearly thereafter", activity.mPlanDesc.getText().toString());

        // Picking the month row clears the other two, keeping exactly one plan selected, and
        // rewrites the trial text for that plan's 3-day trial.
        activity.mSkuItemMonth.performClick();
        assertTrue(activity.mSkuItemMonth.isSelected());
        assertFalse(activity.mSkuItemYear.isSelected() || activity.mSkuItemWeek.isSelected());
        assertEquals("Start your 3-day free trial", activity.mStartFreeTrial.getText().toString());

        // Clicks the view with id de, then the purchase button, idling after each; the purchase
        // flow answers with a user cancellation.
        activity.findViewById(R.id.de).performClick();
        idle();
        activity.mStartFreeTrial.performClick();
        idle();
        // a purchase whose signature can't be checked (no key shipped) does not count either
        ((SubPresenter) activity.getPresenter()).billingHelper.onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                        new Purchase("{\"productId\":\"vpn.subs.month01\",\"purchaseTime\":1}", "c2lnbmF0dXJl")));
        idle();
        // No premium, no stored SKU and no dialog: neither the cancelled flow nor the purchase
        // passed to the helper counted.
        assertFalse(AppSettings.isInAppPro());
        assertNull(AppSettings.getInAppSkuId());
        assertNull(activity.dialog);
    }

    @Test
    public void restoreWithNothingToRestoreShowsTheFailureToast() {
        SubActivity activity = openSub();
        // The view with id df queries purchases; the empty OK answer makes the screen show the
        // failure toast.
        activity.findViewById(R.id.df).performClick();
        idle();
        assertEquals("No purchases found", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.isInAppPro());
    }

    @Test
    public void verifiedPurchaseOfTheSelectedPlanIsStoredAndThanked() {
        SubActivity activity = openSub();
        // Selects the week plan so the completion below concerns the plan currently selected.
        activity.mSkuItemWeek.performClick();
        // behind the purchase check: billing reports a verified purchase
        ((SubPresenter) activity.getPresenter()).onPurchaseCompleted("vpn.subs.week01.premium", true);
        // Lets any work the completion posts run before premium, the stored SKU and the dialog are
        // checked.
        idle();
        assertTrue(AppSettings.isInAppPro());
        assertEquals("vpn.subs.week01.premium", AppSettings.getInAppSkuId());
        assertTrue(activity.dialog.isShowing());
        assertEquals("Thank you! Premium is now active.",
                ((TextView) activity.dialog.findViewById(R.id.r8)).getText().toString());
    }
}
