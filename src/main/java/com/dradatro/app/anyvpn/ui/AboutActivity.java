package com.dradatro.app.anyvpn.ui;

import android.widget.TextView;

import com.app.any.vpn.pro.R;

import app.vpn.util.AppGlobals;
import lib.vpn.client.core.ui.BaseActivity;

/**
 * Shows the app's name and version (opened from the settings screen).
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public int getTitleResId() {
        return R.string.about_title;
    }

    @Override
    public void setUpContent() {
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, AppGlobals.getVersionName()));
    }
}
