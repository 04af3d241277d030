/*
 * Shows the privacy screen: it sets the bar colors, fills the main text by formatting one string
 * resource with another, renders the link text from HTML and shows the app's own launcher icon.
 * ButterKnife binds the three views and sends taps on the link, the accept control and the back
 * control to onClick, where accepting stores a preference and hands over to the splash screen.
 */
package com.dradatro.app.anyvpn.ui.privacy;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.PrivateActivity;
import com.dradatro.app.anyvpn.ui.SplashActivity;

import app.vpn.util.AppGlobals;

public class PrivacyActivity extends AppCompatActivity {
    @BindView(R.id.jl)
    public TextView      mainPrivacyText;
    @BindView(R.id.lv)
    public TextView      privacyLink;
    @BindView(R.id.lx)
    public ImageView     privacyIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colors can only be set from Lollipop (API 21) on; older devices keep the theme's
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getResources().getColor(R.color.cb);
            int barColor = getResources().getColor(R.color.oj);

            getWindow().setNavigationBarColor(barColor);
            getWindow().setStatusBarColor(barColor);

        }
        setContentView(R.layout.ab);
        ButterKnife.bind(this);
        mainPrivacyText.setText(getString(R.string.jd, getString(R.string.al)));

        // From Nougat on, the fromHtml overload that takes a mode flag is used; older releases
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyLink.setText(Html.fromHtml(getString(R.string.je), Html.FROM_HTML_MODE_LEGACY));
        } else {
            privacyLink.setText(Html.fromHtml(getString(R.string.je)));
        }

        int iconRes = getApplicationInfo().icon;
        // The image is replaced only for a nonzero icon id other than -1; otherwise the image from
        // the layout stays.
        if (iconRes != 0xFFFFFFFF && iconRes != 0) {
            privacyIcon.setImageResource(iconRes);
        }

    }

    @OnClick({R.id.lv, R.id.lw, R.id.ed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ed:
                finish();
                break;
            case R.id.lv:
                AppGlobals.launchActivity(this, PrivateActivity.class);
                break;
            case R.id.lw:
                // Acceptance is saved before the splash screen starts, and finish drops this
                // screen so the back key does not return to it.
                AppGlobals.putPref(AppGlobals.appContext, "app_vpn2", "accept_privacy", true);
                AppGlobals.launchActivity(this, SplashActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
