/*
 * Static helpers shared across the app, most of them reading the Context kept in appContext, so
 * init must run before anything else here. They cover package and version lookups, per-app traffic
 * counters, network and VPN-interface checks, typed reads and writes on MMKV-backed preference
 * stores, a shared OkHttp client, RxJava Singles for GET/POST requests, and Activity, store and
 * email launchers. The volatile hook fields at the end follow RxJava's plugin pattern.
 * onScheduleRun, onSingleAssembly and reportError read a hook once and fall back to the plain
 * value or default error delivery when it is null.
 */
package app.vpn.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.app.any.vpn.pro.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.vpn.net.NativeCrypto;
import app.vpn.net.PostRequest;
import app.vpn.net.GetRequest;
import app.vpn.net.intercept.CryptInterceptor;
import prefs.mmkv.MmkvPreferences;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppGlobals {
    public static OkHttpClient httpClient;
    public static String advertisingId;
    public static Context appContext;
    public static NativeCrypto storageCipher;
    public static Class pluginClass;

    /**
     * Stores the cipher in a shared static. Nothing in this class reads it, so its users set and
     * read it from elsewhere.
     */
    public static void setStorageCipher(NativeCrypto cipher) {
        storageCipher = cipher;
    }

    /**
     * Runs the supplier and insists on a non-null Scheduler. Any Throwable, including the null
     * check's own, is rethrown through wrapOrThrow, so callers need no throws clause.
     */
    public static Scheduler callScheduler(Callable<Scheduler> supplier) {
        try {
            return ObjectHelper.requireNonNull(supplier.call(), "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Lets a scheduler-init hook build the Scheduler from the supplier. The result gets the same
     * null check as callScheduler.
     */
    public static Scheduler applySchedulerHook(
            Function<? super Callable<Scheduler>, ? extends Scheduler> handler,
            Callable<Scheduler> supplier) {
        Scheduler scheduler = applyHook(handler, supplier);
        return ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
    }

    /**
     * Returns -1 when the package lookup fails, a value no installed package reports, so callers
     * can tell failure apart from a real code.
     */
    public static int getVersionCode() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Counts bytes received by this app's uid only. TrafficStats.UNSUPPORTED (-1) is turned into
     * 0, so sums and before/after differences never go negative because of it.
     */
    public static long getRxBytes() {
        long byteCount = TrafficStats.getUidRxBytes(appContext.getApplicationInfo().uid);

        return byteCount == TrafficStats.UNSUPPORTED ? 0 : byteCount;
    }

    /**
     * Same as getRxBytes for transmitted bytes. An UNSUPPORTED result becomes 0 so callers can
     * subtract two readings safely.
     */
    public static long getTxBytes() {
        long byteCount = TrafficStats.getUidTxBytes(appContext.getApplicationInfo().uid);

        return byteCount == TrafficStats.UNSUPPORTED ? 0 : byteCount;
    }

    /**
     * Builds a five-line text block. BRAND and MODEL are joined with no separator, so brand
     * "google" and model "Pixel 7" appear as "googlePixel 7".
     */
    public static String getDeviceInfo() {
        return "VerCode: " + getVersionCode() + "\n" +
                "VerName: " + getVersionName() + "\n" +
                "Manufacturer: " + Build.MANUFACTURER + "\n" +
                "Brand/Model: " + Build.BRAND + Build.MODEL + "\n" +
                "System Ver: " + Build.VERSION.RELEASE;
    }

    /**
     * True only when an active network is connected and the Wi-Fi or the mobile network reports
     * CONNECTED. An active network of another type, such as ethernet, gives false. Any exception
     * also gives false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connManager) {
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

                if (null != activeNetwork && activeNetwork.isConnected()) {
                    // either info is null on devices that lack that network type
                    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
                    NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

                    if (wifiState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Looks for a network interface that is up, has at least one address, and has "tun" or "ppp"
     * in its name. For example "tun0" counts, while a down "tun0" or one with no addresses is
     * skipped.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> intfIter = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces. Returning
            // false here keeps Collections.list from getting a null.
            if (intfIter == null) return false;
            for (NetworkInterface intf : Collections.list(intfIter)) {
                if (!intf.isUp())
                    continue;
                if (intf.getInterfaceAddresses().size() == 0)
                    continue;
                if (intf.getName().contains("tun") || intf.getName().contains("ppp"))
                    return true; // The VPN is up
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on a new
     * thread. advertisingId stays null until it finishes, and stays null for good if it fails.
     */
    public static void fetchAdvertisingId() {
        // Captures appContext at call time, which is why init assigns appContext before calling
        // this method.
        Context context = appContext;
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                advertisingId = adInfo.getId();
            } catch (Throwable ignored) {
            }
        }).start();
    }

    /**
     * Replaces the shared client. Every request made through it passes through CryptInterceptor,
     * and the call, connect, read and write timeouts are all 45 seconds, with callTimeout bounding
     * the whole call.
     */
    public static void initHttpClient(Context context) {
        httpClient = new OkHttpClient.Builder()
            .addInterceptor(new CryptInterceptor(context))
            .callTimeout(45, TimeUnit.SECONDS)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .build();
    }

    /**
     * Writes to the default "app_vpn2" store, the same one the two-argument and three-argument
     * getPref overloads read.
     */
    public static void putVpnPref(String key, Object value) {
        putPref(appContext, "app_vpn2", key, value);
    }

    /**
     * Asks the platform's hidden ActivityInfo.isTranslucentOrFloating, through reflection, whether
     * the context's window theme is translucent or floating. If any lookup fails, for example the
     * internal styleable class is missing, the method logs the error and returns false.
     */
    public static boolean isActivityTranslucent(Context activity) {
        boolean isTranslucentOrFloating = false;
        try {
            // Gets the internal Window attribute array so the TypedArray holds the theme
            // attributes that the hidden method inspects.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    /**
     * The value's runtime type picks the editor method. A value of another type, or null, matches
     * no branch, so nothing is stored but commit still runs.
     */
    public static <T> void putPref(Context context, String prefsName, String key, T value) {
        try {
            SharedPreferences prefs = MmkvPreferences.getInstance(context, prefsName, true);
            SharedPreferences.Editor prefsEditor = prefs.edit();

            if (value instanceof Integer)
                prefsEditor.putInt(key, (Integer) value);
            else if (value instanceof Long)
                prefsEditor.putLong(key, (Long) value);
            else if (value instanceof String)
                prefsEditor.putString(key, (String) value);
            else if (value instanceof Float)
                prefsEditor.putFloat(key, (Float) value);
            else if (value instanceof Boolean)
                prefsEditor.putBoolean(key, (Boolean) value);
            else if (value instanceof Set)
                prefsEditor.putStringSet(key, (Set<String>) value);

            // commit writes synchronously, so a getPref straight after it sees the new value.
            prefsEditor.commit();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Applies a hook function and rethrows anything it throws as unchecked. applySchedulerHook,
     * onScheduleRun and onSingleAssembly all go through it.
     */
    public static <T, R> R applyHook(Function<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Lazy: PostRequest does nothing until the Single is subscribed. The request then runs on the
     * IO scheduler, so observers need their own observeOn to get back to the main thread.
     */
    public static <U, T> Single<T> httpPost(String url, U value, Class<T> type) {
        return Single.create(new PostRequest<>(value, url, type))
            .subscribeOn(Schedulers.io());
    }

    /**
     * Like httpPost but without a body. The request starts only on subscription and runs on
     * Schedulers.io.
     */
    public static <T> Single<T> httpGet(String url, Class<T> type) {
        return Single.create(new GetRequest<>(url, type))
            .subscribeOn(Schedulers.io());
    }

    public static Runnable onScheduleRun(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        // Reads the volatile hook once into a local, so a concurrent reset to null between the
        // check and the call cannot cause a NullPointerException.
        Function<? super Runnable, ? extends Runnable> hook = AppGlobals.runnableHook;
        if (hook == null) {
            return run;
        }
        return applyHook(hook, run);
    }

    /**
     * Error delivery with no observer left. Known RxJava error types pass through unchanged, other
     * errors are wrapped in UndeliverableException, and null becomes a NullPointerException.
     */
    public static void reportError(Throwable error) {
        // The volatile handler is read once, so the branch taken and the call made use the same
        // handler.
        Consumer<? super Throwable> handler = AppGlobals.errorHandler;
        if (handler == null) {
            if (error == null) {
                error = new NullPointerException("onError called with null. "
                        + "Null values are generally not allowed in 2.x operators and sources.");
            }
            else {
                if (!(error instanceof OnErrorNotImplementedException)
                        && !(error instanceof MissingBackpressureException)
                        && !(error instanceof IllegalStateException)
                        && !(error instanceof NullPointerException)
                        && !(error instanceof IllegalArgumentException)
                        && !(error instanceof CompositeException)) {
                    error = new UndeliverableException(error);
                }
            }
        } else {
            if (error == null) {
                error = new NullPointerException("onError called with null. "
                        + "Null values are generally not allowed in 2.x operators and sources.");
            }
            else {
                if (!(error instanceof OnErrorNotImplementedException)
                        && !(error instanceof MissingBackpressureException)
                        && !(error instanceof IllegalStateException)
                        && !(error instanceof NullPointerException)
                        && !(error instanceof IllegalArgumentException)
                        && !(error instanceof CompositeException)) {
                    error = new UndeliverableException(error);
                }
            }

            try {
                // A handler that returns normally ends delivery here.
                handler.accept(error);
                return;
            } catch (Throwable e) {
                // If the handler itself throws, its exception goes to the thread's uncaught
                // handler first. Control then falls through, and the original error is delivered
                // the same way.
                e.printStackTrace();

                Thread current = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = current.getUncaughtExceptionHandler();
                uncaughtExceptionHandler.uncaughtException(current, e);
            }
        }

        error.printStackTrace();

        // Without a handler, the error goes to this thread's uncaught-exception handler.
        // Thread.getUncaughtExceptionHandler falls back to the thread group, so it is never null.
        Thread current = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = current.getUncaughtExceptionHandler();
        uncaughtExceptionHandler.uncaughtException(current, error);
    }

    /**
     * Returns the empty string when the lookup fails, unlike getVersionCode, which returns -1.
     */
    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * Writes the volatile field, so reportError calls on other threads see the new handler.
     */
    public static void setErrorHandler(Consumer<? super Throwable> errorHandler) {
        AppGlobals.errorHandler = errorHandler;
    }

    /**
     * The default value's runtime type picks which typed getter runs. getPref(ctx, s, k, 0) reads
     * an int while getPref(ctx, s, k, 0L) reads a long, so the default must match the type that
     * was stored. An unsupported or null default returns null, and an exception, such as a type
     * clash in the store, returns the default.
     */
    public static <T> T getPref(Context context, String prefsName, String key, T value) {
        try {
            SharedPreferences prefs = MmkvPreferences.getInstance(context, prefsName, true);

            if (value instanceof Integer)
                return (T) (Integer) prefs.getInt(key, (Integer) value);
            else if (value instanceof Long)
                return (T) (Long) prefs.getLong(key, (Long) value);
            else if (value instanceof String)
                return (T) prefs.getString(key, (String) value);
            else if (value instanceof Float)
                return (T) (Float) prefs.getFloat(key, (Float) value);
            else if (value instanceof Boolean)
                return (T) (Boolean) prefs.getBoolean(key, (Boolean) value);
            else if (value instanceof Set)
                return (T) prefs.getStringSet(key, (Set<String>) value);
            else
                return null;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return value;
    }

    /**
     * Reads from the default "app_vpn2" store using the given context.
     */
    public static <T> T getPref(Context context, String key, T value) {
        return getPref(context, "app_vpn2", key, value);
    }

    /**
     * Reads from the default store through appContext, so init must have run first.
     */
    public static <T> T getPref(String key, T value) {
        return getPref(appContext, "app_vpn2", key, value);
    }

    public static <T> Single<T> onSingleAssembly(Single<T> source) {
        // The volatile hook is read once into a local. With no hook the Single is returned
        // unchanged.
        Function<? super Single, ? extends Single> hook = singleAssemblyHook;
        return hook != null ? applyHook(hook, source) : source;
    }

    public static void openStore(Context context, String appPackageName){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName));

            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
            else
            {
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                if (web.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(web);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void startActivityNewTask(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added for those contexts only.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Adds the EXIT_SHOW_ADS extra only when the stored flag is true. The flag defaults to false
     * when the key is absent, so the extra is left out unless it was written.
     */
    public static void startActivityForResultWithAds(Activity activity, Class<?> activityClass, int code) {
        Intent intent = new Intent(activity, activityClass);

        Boolean extraShowAds = getPref("app.vpn.extraShowAds.flag", false);
        if (extraShowAds) {
            intent.putExtra("EXIT_SHOW_ADS", true);
        }

        activity.startActivityForResult(intent, code);
    }

    /**
     * Builds the same intent as sendEmail without starting it. The NEW_TASK flag lets callers
     * start it from appContext.
     */
    public static Intent createEmailIntent(String email, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that path returns
     * false. The GET_ACTIVITIES and GET_SERVICES flags only add detail and do not change the
     * result.
     */
    public static boolean isPackageInstalled(String pkgName) {
        PackageManager pm = appContext.getPackageManager();

        try {
            pm.getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_SERVICES);

            return true;
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Started from appContext, which is why the intent carries NEW_TASK.
     */
    public static void sendEmail(String email, String subject, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email)); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // Reached when the device has no app for the mailto intent. The user sees a long toast
            // instead of a crash.
            Toast.makeText(appContext, R.string.in, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets appContext before fetchAdvertisingId, because that method captures appContext. Every
     * helper here that reads appContext depends on this having run.
     */
    public static void init(Context context) {
        appContext = context;
        fetchAdvertisingId();
    }

    /**
     * Adds no NEW_TASK flag, so context must be an Activity; startActivityNewTask covers other
     * contexts.
     */
    public static void launchActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * The hooks are volatile so a hook set on one thread is seen by readers on other threads. A
     * null hook means the default behaviour.
     */
    public static volatile Consumer<? super Throwable> errorHandler;
    public static volatile Function<? super Runnable, ? extends Runnable> runnableHook;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> computationInitHook;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> ioInitHook;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> singleInitHook;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> newThreadInitHook;

    /**
     * These hooks take a Scheduler that already exists, while the init hooks above build one from
     * a Callable.
     */
    public static volatile Function<? super Scheduler, ? extends Scheduler> onComputationHook;
    public static volatile Function<? super Scheduler, ? extends Scheduler> onIoHook;
    public static volatile Function<? super Scheduler, ? extends Scheduler> onSingleHook;
    public static volatile Function<? super Scheduler, ? extends Scheduler> onNewThreadHook;

    /**
     * onSingleAssembly reads singleAssemblyHook. singleSubscribeHook maps a Single and its
     * observer to the observer that is used.
     */
    public static volatile Function<? super Single, ? extends Single> singleAssemblyHook;
    public static volatile BiFunction<? super Single, ? super SingleObserver, ? extends SingleObserver> singleSubscribeHook;

    public static int primaryValue;
    public static int secondaryValue;
    public static int tertiaryValue;
}
