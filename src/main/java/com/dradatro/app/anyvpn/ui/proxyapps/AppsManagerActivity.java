/*
 * Lets the user choose which installed apps are selected, either all of them through one checkbox
 * or a hand-picked list. setUpContent fills the shared appItems list from a background scan of
 * installed packages and shows it through the adapter; the checkbox stays disabled until that scan
 * ends. Checkbox and row taps change allowAllApps and each item's selected flag. saveAppSelection
 * runs on back or on the toolbar arrow; it writes the flag, then either removes the stored
 * app_list or replaces it with the selected package names, and sets RESULT_OK when the choice
 * differs from what was stored.
 */
package com.dradatro.app.anyvpn.ui.proxyapps;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.vpn.util.AppGlobals;
import core.base.app.AppLists;
import app.config.AppSettings;
import lib.vpn.client.core.ui.BaseActivity;
import core.main.app.base.ui.apps.AppItem;
import core.main.app.base.ui.apps.AppListAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while every app is allowed; it starts from the stored flag and is the value
     * saveAppSelection writes back.
     */
    public boolean        allowAllApps;
    @BindView(R.id.e2)
    public CheckBox         checkAllApp;
    @BindView(R.id.mk)
    public RecyclerView     recyclerView;
    /**
     * This is the same list instance the adapter shows, so it is cleared and refilled in place and
     * never replaced.
     */
    public List<AppItem>    appItems;
    public AppListAdapter   adapter;
    public Disposable       scanSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    public int getTitleResId() {
        return R.string.lz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void setUpContent() {
        // The toolbar arrow saves the selection the way the back key does before closing.
        toolbar.setNavigationOnClickListener(v -> {
            exitAndSave(AppsManagerActivity.this);
            finish();
        });
        appItems = new ArrayList<>();
        adapter = new AppListAdapter(R.layout.ej, appItems);
        adapter.packageManager = getPackageManager();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppListDecoration());
        checkAllApp.setOnClickListener(this);
        // Read before the scan starts, because the scan uses it to preselect every app.
        allowAllApps = AppGlobals.getPref("app.allowed.apps.flag", true);
        checkAllApp.setChecked(allowAllApps);
        prepareLoad();
        // The package scan runs on an io thread and its result is applied on the main thread; both
        // a result and an error re-enable the checkbox.
        scanSubscription = Single
                .fromCallable(() -> {
                    Set<String> appList = AppSettings.getAppList();
                    PackageManager labelPackageManager = getPackageManager();
                    PackageManager packageManager = AppGlobals.appContext.getPackageManager();
                    List<PackageInfo> installedPackages = null;
                    try {
                        // If getInstalledPackages throws, the list stays null and an empty list is
                        // returned.
                        installedPackages = packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                    } catch (Exception e) {
                    }
                    List<AppItem> list = new ArrayList<>();
                    if (installedPackages == null) return list;
                    for (PackageInfo info : installedPackages) {
                        final String packName = info.packageName;
                        // Packages in the block list and this app itself are never offered.
                        if (AppLists.BLACK_APPS.contains(packName)) continue;
                        if (TextUtils.equals(info.packageName, getPackageName())) continue;
                        // Only packages whose application has an icon resource are listed.
                        if (info.applicationInfo.icon > 0) {
                            AppItem appItem = new AppItem();
                            appItem.packageInfo = info;
                            // Concatenating with an empty string turns the loaded CharSequence
                            // label into a String.
                            appItem.label = "" + info.applicationInfo.loadLabel(labelPackageManager);
                            // In allow-all mode every row starts checked; otherwise only packages
                            // already in the stored list do.
                            if (allowAllApps) appItem.selected = true;
                            else appItem.selected = appList.contains(info.packageName);
                            list.add(appItem);
                        }
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    appItems.clear();
                    appItems.addAll(items);
                    adapter.notifyDataSetChanged();

                    finishLoad();
                }, throwable -> finishLoad())
        ;
    }


    @Override
    protected void onDestroy() {
        // Disposing stops a pending scan callback from touching the list and the views after the
        // screen is gone.
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        saveAppSelection();
        super.onBackPressed();
    }

    public static void exitAndSave(AppsManagerActivity activity) {
        activity.saveAppSelection();
    }

    public final void saveAppSelection() {
        // A change of the allow-all flag alone already counts as a change for the caller.
        boolean appFlag = AppGlobals.getPref("app.allowed.apps.flag", true);
        if (appFlag != allowAllApps) setResult(Activity.RESULT_OK);
        AppGlobals.putVpnPref("app.allowed.apps.flag", allowAllApps);
        // With all apps allowed, the stored list is dropped and the screen closes at once; no list
        // is written.
        if (allowAllApps) {
            try {
                PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext).edit().remove("app_list").apply();
            } catch (Throwable e) {
            }
            finish();
            return;
        }
        // Until the scan has listed the apps (or when it failed) the stored list stays as it is.
        if (appItems.isEmpty()) {
            return;
        }
        // A selected package missing from the old set, or a change in size, marks a change.
        // Together they catch any difference, since a new set that lies inside the old one and has
        // the same size equals it. Example: old {a,b} and new {a,c} trip on c; old {a,b} and new
        // {a} trip on size.
        Set<String> oldPackages = AppSettings.getAppList();
        Set<String> newPackages = new HashSet<>();
        for (AppItem appItem : appItems) {
            if (!appItem.selected) continue;
            newPackages.add(appItem.packageInfo.packageName);
            if (!oldPackages.contains(appItem.packageInfo.packageName)) setResult(RESULT_OK);
        }

        if (oldPackages.size() != newPackages.size()) {
            setResult(Activity.RESULT_OK);
        }
        // An empty selection is stored as this app's own package, so the saved set is never empty;
        // the size check above has already run on the real selection.
        if (newPackages.isEmpty()) {
            newPackages.add(getPackageName());
        }

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext).edit();
            editor.putStringSet("app_list", newPackages);
            editor.apply();
        } catch (Throwable e) {
        }
    }


    @Override
    public void onClick(View view) {
        // Only the checkbox is registered for this listener, so its new state is copied to every
        // row.
        final boolean isChecked = checkAllApp.isChecked();
        for (AppItem appItem : appItems) {
            appItem.selected = isChecked;
        }
        allowAllApps = isChecked;
        adapter.notifyDataSetChanged();
    }

    /**
     * A row tap toggles that app.
     */
    public class AppListDecoration implements OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
            // Checking an app again does not turn allow-all back on, even when every row ends up
            // checked.
            AppItem appItem = appItems.get(position);
            appItem.selected = !appItem.selected;
            // Unchecking one app ends "allow all", so the selection is saved as a list.
            if (!appItem.selected && allowAllApps) {
                allowAllApps = false;
                checkAllApp.setChecked(false);
            }
            // Only the tapped row is redrawn; the checkbox was updated directly.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * "Allow all" waits for the app list.
     */
    public void prepareLoad() {
        checkAllApp.setEnabled(false);
    }

    /**
     * Called on both success and failure of the scan, so the checkbox never stays disabled once
     * the scan has ended.
     */
    public void finishLoad() {
        checkAllApp.setEnabled(true);
    }
}
