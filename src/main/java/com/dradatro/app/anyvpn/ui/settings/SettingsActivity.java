/*
 * Settings screen with two switches, one for connecting the VPN when the app starts and one for a
 * notification flag, plus a text that opens the about screen. setUpContent reads both switches
 * from stored preferences, and onDestroy writes them back under the same keys.
 */
package com.dradatro.app.anyvpn.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.AboutActivity;

import app.vpn.util.AppGlobals;
import lib.vpn.client.core.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

  @BindView(R.id.oy) public SwitchCompat switchNotification;
    @BindView(R.id.qy)
    public TextView tvAboutUs;
    @BindView(R.id.f5)
    public SwitchCompat connectVpnStartsBtn;

    @Override public int getTitleResId() {
    return R.string.m3;
  }

  @Override public int getLayoutId() {
    return R.layout.ag;
  }

    @Override
    public void setUpContent() {
        // Both switches show off when nothing has been stored under their key yet.
        connectVpnStartsBtn.setChecked(
                AppGlobals.getPref("app.start.con.vpn", false));
        switchNotification.setChecked(
                AppGlobals.getPref("app.notification.flag", false));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

    /**
     * Switch states are saved only here, when the screen is destroyed, not on each toggle. The
     * keys match the ones read in setUpContent.
     */
    @Override public void onDestroy() {
        AppGlobals.putVpnPref("app.start.con.vpn", connectVpnStartsBtn.isChecked());
        AppGlobals.putVpnPref("app.notification.flag", switchNotification.isChecked());
    super.onDestroy();
  }

    /**
     * The same view is bound as tvAboutUs, so a tap on that text opens the about screen.
     */
    @OnClick(R.id.qy)
    public void onViewClicked() {
        AppGlobals.launchActivity(this,AboutActivity.class);
    }
}
