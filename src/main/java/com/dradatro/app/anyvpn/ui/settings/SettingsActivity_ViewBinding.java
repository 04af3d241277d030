/*
 * Connects the settings screen's three views to its fields and routes taps on the about text to
 * onViewClicked, and unbind undoes this. The constructor looks up each view by id, and a view that
 * is missing or of the wrong type makes it fail at once.
 */
package com.dradatro.app.anyvpn.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  public SettingsActivity target;

    public View viewAboutUs;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

      target.connectVpnStartsBtn = Utils.findRequiredViewAsType(source, R.id.f5, "field 'connectVpnStartsBtn'", SwitchCompat.class);
      target.switchNotification = Utils.findRequiredViewAsType(source, R.id.oy, "field 'switchNotification'",
            SwitchCompat.class);
      // One lookup serves both the field and the click handler, which is why the error description
      // names both.
      View view = Utils.findRequiredView(source, R.id.qy, "field 'tvAboutUs' and method 'onViewClicked'");
        target.tvAboutUs = Utils.castView(view, R.id.qy, "field 'tvAboutUs'", TextView.class);
        // Kept only so unbind can remove the listener.
        viewAboutUs = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that follow each other too quickly,
        // so a double tap does not open the about screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Clearing target before anything else makes a second unbind call throw here instead of
    // working on a released screen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.connectVpnStartsBtn = null;
    target.switchNotification = null;
    target.tvAboutUs = null;
        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
  }
}
