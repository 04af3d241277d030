/*
 * Checks the account screen's expiry text. Before any purchase it shows the placeholder
 * xx.xx.xxxx, and one toast reports that nothing was found. After a monthly purchase is passed to
 * the restore callback, the screen shows the purchase time moved one month ahead, formatted as
 * MM-dd-yyyy.
 */
package com.dradatro.app.anyvpn.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.app.any.vpn.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import app.vpn.util.AppGlobals;

/** The account screen on the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountShowsOneMonthAfterARestoredMonthlyPurchase() throws Exception {
        // This class has no @Before method, so the static context is set here, ahead of building
        // the activity.
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Runs the billing setup and purchase query posted while the screen was created; the empty
        // query result produces the single toast.
        idle();
        assertEquals("xx.xx.xxxx", activity.validText.getText().toString());
        // a free user hears once that nothing was found
        assertEquals(1, ShadowToast.shownToastCount());

        Calendar bought = Calendar.getInstance();
        // The purchase is at noon on the last day of January, so one month later has no matching
        // day; the expected text shows it clamped to February's last day, the 29th because the
        // year is a leap year.
        bought.set(2024, Calendar.JANUARY, 31, 12, 0);
        Purchase purchase = new Purchase("{\"productId\":\"vpn.subs.month01\",\"purchaseTime\":"
                + bought.getTimeInMillis() + "}", "");
        // The restore callback is called directly with the month SKU and this purchase, since the
        // billing client's own query returns nothing.
        activity.onPurchasesRestored(Collections.singletonList("vpn.subs.month01"),
                Collections.singletonList(purchase), true);
        idle();
        assertEquals("02-29-2024", activity.validText.getText().toString());
        // A restored subscription also switches the account line to string a9.
        assertEquals(activity.getString(R.string.a9), activity.accountText.getText().toString());
    }
}
