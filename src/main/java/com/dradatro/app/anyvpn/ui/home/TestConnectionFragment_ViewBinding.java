/*
 * Connects a TestConnectionFragment to its inflated layout. The constructor finds the check icon,
 * button text, progress bar, button layout and title, stores them on the target, and routes clicks
 * on the button layout and title to onViewClicked through debounced listeners. unbind clears every
 * bound field and both listeners, and it may only run once.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class TestConnectionFragment_ViewBinding implements Unbinder {
  public TestConnectionFragment target;

  /**
   * Kept only so unbind can remove the listener set on the button layout.
   */
  public View btnLayoutView;

  /**
   * Kept only so unbind can remove the listener set on the title.
   */
  public View tvCheckTitleView;

  public TestConnectionFragment_ViewBinding(final TestConnectionFragment target, View source) {
    this.target = target;

    View view;
    target.ivCheckIcon = Utils.findRequiredViewAsType(source, R.id.in, "field 'ivCheckIcon'", ImageView.class);
    target.tvCheckBtn = Utils.findRequiredViewAsType(source, R.id.r0, "field 'tvCheckBtn'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ly, "field 'progressBar'", ProgressBar.class);
    // Throws if the layout has no view with this id; the view is both a bound field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.dj, "field 'btnLayout' and method 'onViewClicked'");
    target.btnLayout = Utils.castView(view, R.id.dj, "field 'btnLayout'", FrameLayout.class);
    btnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners hand the clicked view to onViewClicked, which dispatches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.r1, "field 'tvCheckTitle' and method 'onViewClicked'");
    target.tvCheckTitle = Utils.castView(view, R.id.r1, "field 'tvCheckTitle'", TextView.class);
    tvCheckTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestConnectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckIcon = null;
    target.tvCheckBtn = null;
    target.progressBar = null;
    target.btnLayout = null;
    target.tvCheckTitle = null;

    // Removing both listeners drops their captured references to target.
    btnLayoutView.setOnClickListener(null);
    btnLayoutView = null;
    tvCheckTitleView.setOnClickListener(null);
    tvCheckTitleView = null;
  }
}
