/*
 * Shows the splash screen, checks that privacy was accepted and the network is up, and then slides
 * splashView off-screen, using the slide's length as the time to wait for a start ad. startAdFlow
 * picks that length: 300 ms for pro users or for an ad that is already loaded, the open-ad
 * animDuration in seconds, the AD_START limit in seconds while an AdLoader fetches, or 1000 ms
 * otherwise. When an ad loads or fails, the loader's callbacks cancel the running slide early.
 * SplashAnimListener then decides what follows: open MainActivity, show the splash ad, or run a
 * short slide to cover the remaining distance. The started flag and pendingActions let an ad that
 * becomes ready while the activity is stopped be shown later, from onStart.
 */
package com.dradatro.app.anyvpn.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.app.any.vpn.pro.R;
import com.google.android.gms.ads.MobileAds;
import com.dradatro.app.anyvpn.ads.provider.OpenAdProvider;
import com.dradatro.app.anyvpn.bean.AppFilter;
import com.dradatro.app.anyvpn.core.PlaceHolderService;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.privacy.PrivacyActivity;

import app.vpn.util.AppGlobals;
import common.base.util.AppInfo;
import app.codec.util.Base64Util;
import app.vpn.client.core.ads.listener.AdListener;
import common.vpn.app.shared.ads.loader.AdLoader;
import common.vpn.app.shared.ads.loader.SplashAd;
import common.vpn.app.shared.ads.manager.AdConfigManager;
import app.vpn.client.core.ads.manager.AdManager;
import common.vpn.app.shared.core.AppInitializer;
import common.vpn.app.shared.core.AppManager;
import app.model.AdConfig;
import common.vpn.app.shared.model.HttpParams;
import common.vpn.app.shared.model.OpenAdConfig;
import app.config.AppSettings;
import common.vpn.app.shared.view.AdCloseListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Queue;

import io.reactivex.schedulers.Schedulers;

/**
 * 闪屏页.
 */
public final class SplashActivity extends Activity {
    /**
     * View that is slid off-screen; its measured width sets how far it travels.
     */
    public View splashView;

    /**
     * True between onStart and onStop; onAnimationEnd shows the ad at once only while this is true
     * and queues it otherwise.
     */
    public boolean started = false;

    /**
     * Set only when the loader delivers a non-null ad; it shortens the delay before showing from
     * 300 ms to 100 ms.
     */
    public boolean adLoaded;

    public Handler handler;

    /**
     * Actions held while the activity is stopped; onStart runs them in the order they were added.
     */
    public final Queue<Runnable> pendingActions = new LinkedList<>();

    public SplashAnimListener animationListener;

    public AdLoader adLoader;

    public SplashAd splashAd;

    /**
     * Animator recorded in onAnimationStart so the ad callbacks can cancel the slide before it
     * ends.
     */
    public Animator currentAnimator;

    /**
     * Fetches the black list on the io scheduler at most once per 24 hours, judged by a stored
     * timestamp; the default of -1 means no timestamp is stored, so a fetch is made.
     */
    public void updateBlackList() {
        final AppManager manager = AppManager.instance;
        manager.init(getApplicationContext());
        if (manager.isReady()) {
            // refresh the black list at most once a day
            long lastUpdate = PreferenceManager.getDefaultSharedPreferences(manager.context).getLong("app_black_list_update_time", -1L);
            // 86400000 ms is 24 h, so with a last update at 10:00 yesterday the next fetch happens
            // only after 10:00 today.
            if (lastUpdate < 0L || System.currentTimeMillis() > lastUpdate + 86400000L) {
                AppGlobals.httpPost("http://applist.example/pkg/list",
                        new HttpParams(), AppFilter.class)
                        .subscribeOn(Schedulers.io())
                        .subscribe(manager::saveBlackList, AppManager::onError);
            }
            // Runs whenever the manager is ready, whether or not a fetch was started; the callback
            // ignores its result.
            AppManager.instance.refresh(infos -> {});
        }
    }

    public final void startAdFlow() {
        // Guards against restarting the flow mid-slide, for example when onNewIntent arrives
        // during the animation.
        if (animationListener != null && animationListener.animating) {
            return;
        }
        updateBlackList();
        if (AppSettings.isInAppPro()) {
            animateSplashOut(300, 0);
        } else {
            final OpenAdProvider provider = OpenAdProvider.Holder.instance;
            final OpenAdConfig openAdConfig = provider.config;
            if (null != openAdConfig && openAdConfig.isAdStatus()) {
                final int animSeconds = openAdConfig.animDuration;
                // When an open ad was shown recently, no slide is started from here.
                if (!provider.isRecentlyShown()) {
                    animateSplashOut(animSeconds * 1000, 0);
                }
                AdManager.Holder.instance.release();
            } else {
                AdConfig startAd = AdConfigManager.Holder.instance.getConfig("AD_START");
                // With no AD_START config, the wait falls back to 10 seconds.
                int waitSeconds = startAd != null ? startAd.limit : 10;
                try {
                    // Volume is applied only for values in (0, 1]; any error from ad SDK setup is
                    // swallowed so the splash flow continues.
                    if (startAd != null && startAd.adVolume > 0 && startAd.adVolume <= 1) {
                        MobileAds.initialize(this);
                        MobileAds.setAppVolume(startAd.adVolume);
                    }
                } catch (Throwable e) {}
                splashAd = AdManager.Holder.instance.load("AD_START");
                // A cached ad that is already ready gets only the minimum slide; onAnimationEnd
                // then shows it.
                if (splashAd != null && splashAd.isReady()) {
                    animateSplashOut(300, 0);
                } else {
                    if (null != startAd && startAd.adStatus) {
                        // The slide length is the longest wait for the ad, e.g. a limit of 5 gives
                        // 5000 ms; the listener below cancels the slide as soon as loading
                        // finishes.
                        animateSplashOut(waitSeconds * 1000, 0);
                        adLoader = new AdLoader(getApplicationContext(), startAd);
                        adLoader.listener = new AdListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onAdFailed(int loadedCount) {
                                // Cancelling makes onAnimationEnd run with cancelled set, which
                                // posts the short finishing slide; the end of that slide then
                                // shows the ad if one is ready or goes to main.
                                if (currentAnimator != null && currentAnimator.isRunning() && !isFinishing()) {
                                    currentAnimator.cancel();
                                    currentAnimator = null;
                                }
                            }

                            @Override
                            public void onAdLoaded(SplashAd ad) {
                                if (ad != null) {
                                    adLoaded = true;
                                }
                                // Stored even when null, so a failed load leaves no ad for
                                // onAnimationEnd to show.
                                splashAd = ad;
                                if (currentAnimator != null && currentAnimator.isRunning() && !isFinishing()) {
                                    currentAnimator.cancel();
                                    currentAnimator = null;
                                }
                            }
                        };
                        adLoader.load();
                    } else {
                        // The start ad is disabled, so there is a plain one-second slide and then
                        // MainActivity.
                        animateSplashOut(1000, 0);
                    }
                }
                AdManager.Holder.instance.release();
            }
        }
    }

    public final void gotoMain() {
        if (!isFinishing()) {
            AppGlobals.launchActivity(SplashActivity.this, MainActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until privacy is accepted, the black list is still updated but the user is sent to
        // PrivacyActivity with no transition, and the splash finishes.
        if (!AppGlobals.getPref(AppGlobals.appContext,
                "accept_privacy", false)) {
            updateBlackList();
            AppGlobals.launchActivity(SplashActivity.this, PrivacyActivity.class);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        animationListener = new SplashAnimListener();
        handler = new Handler();
        // Records the current version code only when it differs from the stored one.
        if (AppGlobals.getPref("app.ver.code", 0) != AppGlobals.getVersionCode()) {
            AppGlobals.putVpnPref("app.ver.code", AppGlobals.getVersionCode());
        }
        final AppInfo appInfo = AppInfo.Holder.instance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Lets content lay out behind the system bars; failures are ignored.
                findViewById(android.R.id.content).setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } catch (Throwable e) {
            }
        }
        setContentView(R.layout.f_);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int barColor = getResources().getColor(R.color.dm);
            barColor = getResources().getColor(R.color.pt);
            getWindow().setNavigationBarColor(barColor);
            getWindow().setStatusBarColor(barColor);
        }
        PlaceHolderService.start(getApplicationContext());
        splashView = findViewById(R.id.jm);
        AppInitializer.Holder.instance.init();
        // Posted so it runs after layout, which gives animateSplashOut a measured width to compute
        // the travel distance.
        splashView.post(() -> {
            {
                String packageName = getPackageName();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = AppGlobals.appContext.getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    // Each signing certificate is hashed with SHA, Base64-encoded, encrypted with
                    // storageCipher and logged; lookup and cipher failures are ignored.
                    for (Signature signature : packageInfo.signatures) {
                        MessageDigest msgDigest = MessageDigest.getInstance("SHA");
                        msgDigest.update(signature.toByteArray());
                        String keyHash = Base64.encodeToString(msgDigest.digest(), Base64.DEFAULT);
                        try {
                            Log.d("KeyHash:", Base64Util.encode(AppGlobals.storageCipher.encrypt(keyHash.getBytes())));
                        } catch (Throwable throwable) {
                            //ignore
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    //ignore
                } catch (NoSuchAlgorithmException e) {
                    //ignore
                }
            }
            // Without network, no ads are started; a toast is shown and the activity finishes
            // after 3 s.
            if (!AppGlobals.isNetworkConnected()) {
                Toast.makeText(this, "Error: Please open network!", Toast.LENGTH_LONG).show();
                handler.postDelayed(this::finish, 3000);
                return;
            }
            startAdFlow();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before destroy so that late load callbacks don't touch this
        // activity's animator.
        if (adLoader != null) {
            adLoader.listener = null;
            adLoader.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-enters the flow; startAdFlow ignores this while a slide is running.
        startAdFlow();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        Runnable action;
        // Runs the queued actions; runOnUiThread runs each one at once because onStart is already
        // on the UI thread.
        while ((action = pendingActions.poll()) != null) {
            runOnUiThread(action);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Back is ignored, so the splash can't be left partway through the flow.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the ad after a short delay, 100 ms if it was loaded during this splash and 300 ms
     * otherwise, with an AdCloseListener bound to this activity; does nothing for pro users.
     */
    public final void showSplashAd(SplashAd splashAd, boolean adLoaded) {
        if (AppSettings.isInAppPro()) {
            return;
        }
        handler.postDelayed(() -> {
            if (splashAd != null) {
                splashAd.closeListener = new AdCloseListener(this);
                splashAd.show(null);
            }
        }, adLoaded ? 100 : 300);
    }

    /**
     * Slides splashView right by its width + 100 minus startOffset, over at least 300 ms. With a
     * width of 1080 and offset 0 it moves 1180 px; if it was cancelled at translationX 400, the
     * resumed slide moves 780 px and ends at the same spot.
     */
    public final void animateSplashOut(long duration, float startOffset) {
        if (!isFinishing()) {
            if (duration < 300) {
                duration = 300;
            }
            startOffset = splashView.getMeasuredWidth() + 100 - startOffset;
            // Refuses to start a second slide while one is running, because both would share the
            // same listener state.
            if (animationListener.animating) {
                return;
            }
            if (null != splashView) {
                splashView.animate().setDuration(duration)
                        .translationXBy(startOffset)
                        .setUpdateListener(animationListener)
                        .setListener(animationListener).start();
            }
        }
    }

    /**
     * Listens to both the frames and the lifecycle of every slide; its flags carry the outcome
     * from one slide to the next.
     */
    public class SplashAnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        /**
         * Set by a cancel and reset when a slide starts; onAnimationEnd uses it to tell a
         * cancelled slide from one that finished.
         */
        public boolean cancelled;
        /**
         * Set when the finishing slide begins, so onAnimationUpdate stops cancelling it.
         */
        public boolean translationDone;
        public boolean animating;
        /**
         * Captured once, when the listener is built in onCreate.
         */
        public OpenAdConfig openAdConfig = OpenAdProvider.Holder.instance.config;

        @Override
        public void onAnimationStart(Animator animation) {
            cancelled = false;
            animating = true;
            currentAnimator = animation;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            // The branches are checked in order: open ads enabled, then a ready splash ad, then a
            // plain finish, and last a cancelled slide.
            if (!cancelled && openAdConfig != null && openAdConfig.isAdStatus()) {
                if (!OpenAdProvider.Holder.instance.isRecentlyShown()) {
                    // If an open ad was shown recently, nothing navigates from here.
                    handler.postDelayed(SplashActivity.this::gotoMain, 20);
                }
            } else if (!cancelled && splashAd != null && splashAd.isReady()) {
                Runnable action = () -> showSplashAd(splashAd, adLoaded);
                if (started) {
                    action.run();
                } else {
                    // The activity is stopped, so showing waits until onStart drains the queue.
                    pendingActions.offer(action);
                }
            } else if (!cancelled) {
                handler.postDelayed(SplashActivity.this::gotoMain, 20);
            } else {
                // Posted so the new slide starts after this callback returns, when animating is
                // already false and animateSplashOut won't refuse it.
                handler.post(() -> {
                    translationDone = true;
                    animateSplashOut(300, splashView.getTranslationX());
                });
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // While open ads are on and their container is missing or disabled, the first frame
            // cancels the slide; the finishing slide that follows sets translationDone and so is
            // not cancelled again. isRunning is checked because the slide may have ended before
            // the post runs.
            if (!translationDone && openAdConfig != null && openAdConfig.isAdStatus() &&
                    (OpenAdProvider.Holder.instance.adContainer == null ||
                    !OpenAdProvider.Holder.instance.adContainer.enabled)) {
                handler.post(() -> {
                    if (animation.isRunning()) {
                        animation.cancel();
                    }
                });
            }
        }
    }
}
