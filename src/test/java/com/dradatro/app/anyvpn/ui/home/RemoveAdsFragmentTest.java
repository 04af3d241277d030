/*
 * Hosts RemoveAdsFragment in a plain FragmentActivity and checks what a free user and a user with
 * a restored subscription see. show builds a new host, commits the fragment synchronously into the
 * content view and drains the main looper, so work the fragment posts at start has run before the
 * assertions. For a free user with subs_interval 1, the fragment opens SubActivity once with
 * origin daily and records when it did, and a banner click opens it again with origin banner.
 */
package com.dradatro.app.anyvpn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.config.AppSettings;
import app.vpn.util.AppGlobals;

/** The remove-ads banner of the home screen on the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {
    private FragmentActivity host;
    private RemoveAdsFragment fragment;

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
    }

    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RemoveAdsFragment();
        // commitNow attaches the fragment before returning, so rootView exists when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeUserSeesBannerThatOpensSubAndTheDuePromptOpensOnce() {
        // An interval of 1 under ad_cfgs makes the subscription prompt due on this first show.
        AppGlobals.putPref(AppGlobals.appContext, "ad_cfgs", "subs_interval", 1);
        show();

        assertEquals(View.VISIBLE, fragment.rootView.getVisibility());
        Intent prompt = shadowOf(host).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("daily", prompt.getStringExtra("START_ORIGIN"));
        // The prompt opens only once per show.
        assertNull(shadowOf(host).getNextStartedActivity());
        // The default is 0, so a positive value proves the prompt time was stored.
        assertTrue(AppGlobals.getPref(AppGlobals.appContext, "inapp_pro_conf", "show_inapp_last_timing", 0L) > 0);

        fragment.rootView.performClick();
        // The banner click opens SubActivity again, this time tagged banner.
        assertEquals("banner", shadowOf(host).getNextStartedActivity().getStringExtra("START_ORIGIN"));
    }

    @Test
    public void purchasedUserSeesNoBanner() {
        show();
        // behind the purchase check: billing restores a verified subscription
        fragment.mvpPresenter.onPurchasesRestored(Collections.singletonList("vpn.subs.month01"),
                Collections.emptyList(), true);
        // Lets the restored purchase reach the view before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.rootView.getVisibility());
        assertTrue(AppSettings.isInAppPro());
    }
}
