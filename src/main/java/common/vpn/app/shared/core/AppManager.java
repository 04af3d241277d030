package common.vpn.app.shared.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.dradatro.app.anyvpn.bean.AppFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The app black list fetched from the app-list service, kept in the default preferences with the
 * time of its last update, and the installed apps that are not on it.
 */
public class AppManager {
    public static final AppManager instance = new AppManager();

    public Context context;

    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public boolean isReady() {
        return context != null;
    }

    /** Stores the fetched packages and the time of this update. */
    public void saveBlackList(AppFilter filter) {
        Set<String> packages = new HashSet<>();
        if (filter != null && filter.packages != null) {
            packages.addAll(filter.packages);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("app_black_list", packages)
                .putLong("app_black_list_update_time", System.currentTimeMillis())
                .apply();
    }

    public static void onError(Throwable throwable) {
        Log.w("AppManager", "app black list not updated", throwable);
    }

    /**
     * Lists the installed apps on an io thread and hands those that are neither black-listed nor
     * this app to the callback on the main thread.
     */
    public void refresh(Consumer<List<PackageInfo>> callback) {
        Single.fromCallable(() -> {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            Set<String> blackList = prefs.getStringSet("app_black_list", Collections.<String>emptySet());
            List<PackageInfo> apps = new ArrayList<>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (!blackList.contains(info.packageName)
                        && !TextUtils.equals(info.packageName, context.getPackageName())) {
                    apps.add(info);
                }
            }
            return apps;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, AppManager::onError);
    }
}
