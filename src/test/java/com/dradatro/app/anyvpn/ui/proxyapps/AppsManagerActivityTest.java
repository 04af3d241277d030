/*
 * Checks AppsManagerActivity's list of installed apps, its allow-all checkbox and how the
 * selection is saved on leaving. setUp installs three packages and stores one of them in the
 * app_black_list preference, so the list must show exactly the other two and not the app's own
 * package. open waits until checkAllApp is enabled, which the tests take as the end of the package
 * scan, and listed gathers package names of every row or only the selected ones. tearDown resets
 * the RxJava hooks because one test replaces the io scheduler.
 */
package com.dradatro.app.anyvpn.ui.proxyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.config.AppSettings;
import app.vpn.util.AppGlobals;
import core.main.app.base.ui.apps.AppItem;
import support.json.JsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManagerActivityTest {

    @Before
    public void setUp() {
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        install("com.example.alpha");
        install("com.example.beta");
        install("com.example.blocked");
        // As AppManager stores the fetched black list.
        JsonUtils.getDefaultPreferences(AppGlobals.appContext).edit()
                .putStringSet("app_black_list", Collections.singleton("com.example.blocked")).apply();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        // The label and icon come straight from the package name and a platform icon, so no app
        // resources are needed to show the row.
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AppsManagerActivity open() throws InterruptedException {
        AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
        // Up to 500 rounds of 10 ms; returns even if the box never enables, leaving the assertions
        // to fail.
        for (int i = 0; i < 500 && !activity.checkAllApp.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static Set<String> listed(AppsManagerActivity activity, boolean selectedOnly) {
        Set<String> packages = new HashSet<>();
        for (AppItem item : activity.appItems) {
            // With selectedOnly false every row counts; with true only the checked rows do.
            if (item.selected || !selectedOnly) packages.add(item.packageInfo.packageName);
        }
        return packages;
    }

    @Test
    public void listsInstalledAppsButNotBlackListedOrOwnAndAllowAllChecksAll() throws Exception {
        AppsManagerActivity activity = open();
        Set<String> expected = new HashSet<>();
        Collections.addAll(expected, "com.example.alpha", "com.example.beta");
        assertEquals(expected, listed(activity, false));
        // With nothing saved, every listed app starts selected.
        assertEquals(expected, listed(activity, true));

        // Allow-all starts checked, so the first click clears every row and the second selects all
        // again.
        activity.checkAllApp.performClick();
        assertTrue(listed(activity, true).isEmpty());
        activity.checkAllApp.performClick();
        assertEquals(expected, listed(activity, true));
    }

    @Test
    public void leavingWithAChangedSelectionStoresItAndReturnsOk() throws Exception {
        AppsManagerActivity activity = open();
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 800);
        // The list order is not fixed, so beta's position is taken from the first row's name.
        int beta = activity.appItems.get(0).packageInfo.packageName.endsWith("beta") ? 0 : 1;
        // Unchecking a row ends "allow all".
        activity.recyclerView.findViewHolderForAdapterPosition(beta).itemView.performClick();
        assertFalse(activity.checkAllApp.isChecked());

        activity.onBackPressed();
        // Leaving after a change returns OK, stores only alpha and turns the allowed-apps flag
        // off.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singleton("com.example.alpha"), AppSettings.getAppList());
        // The default is true, so false proves the flag was written.
        assertFalse(AppGlobals.getPref("app.allowed.apps.flag", true));

        AppsManagerActivity again = open();
        // The reopened screen restores the alpha-only choice, and leaving it unchanged returns
        // canceled.
        assertFalse(again.checkAllApp.isChecked());
        assertEquals(Collections.singleton("com.example.alpha"), listed(again, true));
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void leavingBeforeTheScanEndsKeepsTheSavedList() {
        // Saved state before opening: allow-all off and beta as the only chosen app.
        AppGlobals.putVpnPref("app.allowed.apps.flag", false);
        JsonUtils.getDefaultPreferences(AppGlobals.appContext).edit()
                .putStringSet("app_list", Collections.singleton("com.example.beta")).commit();
        // The package scan has not run yet when the user leaves.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        // The test scheduler is never triggered, so the scan never runs before back is pressed,
        // and the saved beta list must stay.
        AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(Collections.singleton("com.example.beta"), AppSettings.getAppList());
    }
}
