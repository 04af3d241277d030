/*
 * Shows a rating prompt as a centered, full-width window with rate, later and feedback buttons.
 * setUpContent sizes the window, reads "extra_flag" (default 0) and wires the click listeners.
 * When the flag is 1, the feedback button is hidden and never gets a listener. Rate and later set
 * result code 1, the value of Activity.RESULT_FIRST_USER, before finishing. Feedback sends mail
 * and finishes without setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.dradatro.app.anyvpn.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.app.any.vpn.pro.R;

import app.vpn.util.AppGlobals;
import lib.vpn.client.core.ui.BaseActivity;

public class RateUsActivity extends BaseActivity implements View.OnClickListener {

    public int launchFlag;

    @BindView(R.id.mc)
    public Button rateNextBtn;
    @BindView(R.id.h2)
    public Button feedbackBtn;
    @BindView(R.id.m_)
    public Button rateBtn;

    @Override
    public int getLayoutId() {
        return R.layout.ad;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpContent() {
        // Zero decor padding plus MATCH_PARENT width lets the dialog-style window span the screen,
        // while WRAP_CONTENT height and CENTER gravity keep it vertically centered.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        Intent intent = getIntent();
        if (intent != null) {
            launchFlag = intent.getIntExtra("extra_flag", 0);
        }

        rateBtn.setOnClickListener(this);
        rateNextBtn.setOnClickListener(this);

        if (launchFlag == 1) {
            feedbackBtn.setVisibility(View.GONE);
        } else {
            feedbackBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_:
                setResult(1);
                // Records "rate_app" as true right after opening the store page; nothing checks
                // whether a rating was actually left.
                AppGlobals.openStore(this, getPackageName());
                AppGlobals.putVpnPref("rate_app", true);
                finish();
                break;
            case R.id.h2:
                StringBuffer bodyFeedbackBuffer = new StringBuffer();
                bodyFeedbackBuffer.append("\n\n\n");
                bodyFeedbackBuffer.append("You can send the problems or suggestions to us.");
                bodyFeedbackBuffer.append("\n");
                bodyFeedbackBuffer.append(AppGlobals.getDeviceInfo());
                AppGlobals.sendEmail("support@app.example", "Feedback", bodyFeedbackBuffer.toString());
                finish();
                break;
            case R.id.mc:
                setResult(1);
                finish();
                break;
        }
    }
}
