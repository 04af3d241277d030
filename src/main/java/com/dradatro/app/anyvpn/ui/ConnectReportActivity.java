/*
 * Shows a report screen after a connection attempt: the current server's flag, country and alias
 * name, the traffic counted since a baseline, and the time since a stored start time. setUpContent
 * reads the live VPN state and a "positive" extra once, then fills the views. When connected, it
 * also snapshots the device rx/tx totals and starts a one-thread scheduler that posts updateStats
 * to the UI thread every second. If the extra and the "rate_view" preference allow it, a rating
 * panel animates in, and its handler opens the store page or a feedback mail chooser.
 * onBackPressed and onStop shut the timer down, and onStop also finishes the activity.
 */
package com.dradatro.app.anyvpn.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;
import com.squareup.picasso.Picasso;

import lib.android.bundle.util.LogBuilder;
import app.vpn.util.AppGlobals;
import lib.text.format.SizeFormatter;
import app.config.AppSettings;
import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import lib.vpn.client.core.ui.BaseActivity;
import lib.vpn.client.core.ui.RateViewTransitionListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConnectReportActivity extends BaseActivity {
    /**
     * Baselines that updateStats subtracts from the current totals. They are static and only
     * refreshed when connected, so a disconnected visit measures from whatever an earlier visit
     * stored, or from 0 if none has.
     */
    public static long startDownloadBytes;
    public static long startUploadBytes;
    @BindView(R.id.ip)
    public ImageView ivCountryFlag;
    @BindView(R.id.r4)
    public TextView tvCountryName;
    @BindView(R.id.rf)
    public TextView tvServerIp;
    @BindView(R.id.r3)
    public TextView tvConnectTime;

    @BindView(R.id.r5)
    public TextView tvDataDownload;
    @BindView(R.id.r6)
    public TextView tvDataUpload;

    @BindView(R.id.m9)
    public MotionLayout rateView;
    @BindView(R.id.mf)
    public RatingBar ratingBar;

    /**
     * Set only by a user-made rating change; onResume then hides the panel, for example after
     * returning from the store or mail app.
     */
    public boolean rated = false;
    /**
     * Both flags keep their default false if getIntent() returns null, which means no timer and no
     * rating panel.
     */
    public boolean connected;
    public boolean showRateFlag;
    /**
     * Only created when connected, and set back to null after each shutdown, so callers must
     * null-check it.
     */
    public ScheduledThreadPoolExecutor uiTimer;

    @Override
    public int getTitleResId() {
        return R.string.d5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a5;
    }

    @Override
    public void initExtra() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUpContent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Sampled once; a disconnect while the screen is open does not stop the timer.
            connected = VpnManager.instance.isConnected();
            // A missing extra counts as true, so only an explicit false suppresses the rating
            // panel.
            showRateFlag = intent.getBooleanExtra("positive", true);
        }

        // With no current server, the flag and the two labels keep their layout defaults.
        ServerInfo info = SubscriptionCatalog.instance.getCurrentServer();
        if (info != null) {
            Picasso.get()
                    .load(info.getCountryFlagAssetsPath())
                    .placeholder(R.drawable.j2)
                    .into(ivCountryFlag, null);

            String country = info.getCountryName();
            String server = info.getAlisa_name();
            tvCountryName.setText(country);
            tvServerIp.setText(server);
        }

        if (connected) {
            startDownloadBytes = AppGlobals.getRxBytes();
            startUploadBytes = AppGlobals.getTxBytes();

            // Run UI timer
            uiTimer = new ScheduledThreadPoolExecutor(1);
            // The executor thread only posts, and updateStats runs on the main thread because it
            // touches views. The first tick waits one second; the direct call further down covers
            // the gap.
            uiTimer.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                try {
                    updateStats();
                } catch (Exception e) {
                    //wait next tick
                }
            }), 1, 1, TimeUnit.SECONDS);
        }

        if (showRateFlag) {
            // The preference defaults to true and is set to false by the first user rating, so the
            // panel appears on every visit until the user rates once.
            if (AppGlobals.getPref("rate_view", true)) {
                rateView.setVisibility(View.VISIBLE);
                rateView.setTransitionListener(new RateViewTransitionListener(this));
                // Posting delays the transition until the layout has run. The null check covers a
                // view binding cleared before the runnable executes.
                rateView.post(() -> {
                    if (rateView != null)
                        rateView.transitionToState(R.id.k0);
                });

                // fromUser only gates the one-time lock of the bar; the store-or-mail choice runs
                // on every change. For example, 4 stars opens the store and 3 opens mail.
                ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                    if (fromUser) {
                        rated = true;
                        AppGlobals.putVpnPref("rate_view", false);
                        bar.setOnRatingBarChangeListener(null);
                        bar.setClickable(false);
                    }

                    // High ratings open the store page, the rest open a feedback mail
                    if (rating > 3) {
                        AppGlobals.openStore(this, getPackageName());
                    } else {
                        try {
                            String address = "support@app.example";
                            String subject = "Feedback";

                            StringBuffer bodyBf = new StringBuffer();
                            bodyBf.append("\n\n\n");
                            bodyBf.append("You can send the problems or suggestions to us.");
                            bodyBf.append("\n");
                            bodyBf.append(AppGlobals.getDeviceInfo());

                            Intent emailIntent = AppGlobals.createEmailIntent(address, subject, bodyBf.toString());
                            startActivity(Intent.createChooser(emailIntent, "Feedback"));

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, R.string.in, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Fills the labels at once, also when not connected, in which case the sizes use the stale
        // static baselines.
        updateStats();

        if (!AppSettings.isInAppPro()) {
            Bundle arguments = LogBuilder.bundleOf("AD_PLACE_ID", "AD_HOME");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.a_, R.anim.ac);
            transaction.add(R.id.kn, SmallNativeAdFragment.newInstance(arguments));
            transaction.commit();
        }
    }

    /**
     * Sizes are current totals minus the baselines, each formatted into the same template with an
     * arrow prefix. Any Throwable is swallowed, so a failing tick leaves the labels as they were.
     */
    public final void updateStats() {
        try {
            long downloadSize = AppGlobals.getRxBytes() - startDownloadBytes;
            long uploadSize = AppGlobals.getTxBytes() - startUploadBytes;

            Resources res = getResources();
            String downLoadSizeString = String.format(getString(R.string.mi), SizeFormatter.formatSize(downloadSize, false, res));
            String uploadSizeString = String.format(getString(R.string.mi), SizeFormatter.formatSize(uploadSize, false, res));

            tvDataDownload.setText("\u2193" + downLoadSizeString);
            tvDataUpload.setText("\u2191" + uploadSizeString);

            // The start time shares SystemClock.elapsedRealtime's base; a missing preference
            // yields 0, so the duration becomes time since boot.
            long startTimeMillis = AppGlobals.getPref("app.vpn.start.time", 0L);
            long durationMillis = SystemClock.elapsedRealtime() - startTimeMillis;

            // Whole units are peeled off from the largest down. For example, 90,061,000 ms gives 1
            // day, then 1 h, 1 m and 1 s. Days are left out of the text, which then reads "01h 01m
            // 01s ".
            long days = TimeUnit.MILLISECONDS.toDays(durationMillis);
            if (days > 0)
                durationMillis -= TimeUnit.DAYS.toMillis(days);

            long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
            if (hours > 0)
                durationMillis -= TimeUnit.HOURS.toMillis(hours);

            long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis);
            if (minutes > 0)
                durationMillis -= TimeUnit.MINUTES.toMillis(minutes);

            long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis);

            String durationText = String.format("%02dh %02dm %02ds ", hours, minutes, seconds);
            tvConnectTime.setText(durationText);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the ticks before the activity goes away, so no further runnables are posted to it.
        if (uiTimer != null)
            uiTimer.shutdownNow();
        uiTimer = null;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rated) {
            rateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        if (uiTimer != null)
            uiTimer.shutdownNow();
        uiTimer = null;
        // Finishing here closes the report whenever it leaves the foreground, so it is never
        // resumed later.
        finish();
        super.onStop();
    }
}
