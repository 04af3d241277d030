/*
 * Connects SubActivity's views to its fields and click handlers, and unbind undoes this. The
 * constructor looks up each id through ButterKnife's required-view helpers, so a view that is
 * missing or has the wrong type fails at bind time. Every view that gets a click handler is also
 * kept in a field of this class so that unbind can remove its listener. The three plan items share
 * onSkuItemClick, which receives the tapped view. The premium, restore, privacy and close views
 * have no field on the activity and are held only here.
 */
package com.dradatro.app.anyvpn.ui.sub;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;
import com.dradatro.app.ads.purchase.view.IapSkuItemMonth;
import com.dradatro.app.ads.purchase.view.IapSkuItemWeek;
import com.dradatro.app.ads.purchase.view.IapSkuItemYear;

public class SubActivity_ViewBinding implements Unbinder {

  public SubActivity target;

  /**
   * These view fields exist only so that unbind can detach the click listeners.
   */
  public View viewSkuItemWeek;

  public View viewSkuItemMonth;

  public View viewSkuItemYear;

  public View viewStartFreeTrial;

  public View viewStartPayPremium;

  public View viewRestorePurchase;

  public View viewPrivacy;

  public View viewClose;

  public SubActivity_ViewBinding(final SubActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.rt, "field 'viewPager'", ViewPager.class);
    // The week, month and year items each pass the tapped view to onSkuItemClick, which tells them
    // apart by comparing it with the entries of skuItems.
    view = Utils.findRequiredView(source, R.id.hw, "field 'mSkuItemWeek' and method 'onSkuItemClick'");
    target.mSkuItemWeek = Utils.castView(view, R.id.hw, "field 'mSkuItemWeek'", IapSkuItemWeek.class);
    viewSkuItemWeek = view;
    // ButterKnife's DebouncingOnClickListener ignores taps that follow each other too quickly, so
    // a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hv, "field 'mSkuItemMonth' and method 'onSkuItemClick'");
    target.mSkuItemMonth = Utils.castView(view, R.id.hv, "field 'mSkuItemMonth'", IapSkuItemMonth.class);
    viewSkuItemMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hx, "field 'mSkuItemYear' and method 'onSkuItemClick'");
    target.mSkuItemYear = Utils.castView(view, R.id.hx, "field 'mSkuItemYear'", IapSkuItemYear.class);
    viewSkuItemYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.ly, "field 'mProgress'", ProgressBar.class);
    // The free trial view is both a field, whose text setTrialText changes, and the button for
    // startPayFreeTrial.
    view = Utils.findRequiredView(source, R.id.dg, "field 'mStartFreeTrial' and method 'startPayFreeTrial'");
    target.mStartFreeTrial = Utils.castView(view, R.id.dg, "field 'mStartFreeTrial'", TextView.class);
    viewStartFreeTrial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startPayFreeTrial();
      }
    });
    target.mPlanDesc = Utils.findRequiredViewAsType(source, R.id.lr, "field 'mPlanDesc'", TextView.class);
    // Only the click is wired for this view; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.de, "method 'startPayPremium'");
    viewStartPayPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startPayPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.df, "method 'restorePurchase'");
    viewRestorePurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.restorePurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'go2Privacy'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.go2Privacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ed, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.close();
      }
    });
  }

  /**
   * Works only once, because target is cleared first and a second call then throws instead of
   * touching a released activity.
   */
  @Override public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields and removing the listeners below drops the references between the views
    // and the activity that binding created.
    target.viewPager = null;
    target.mSkuItemWeek = null;
    target.mSkuItemMonth = null;
    target.mSkuItemYear = null;
    target.mProgress = null;
    target.mStartFreeTrial = null;
    target.mPlanDesc = null;

    viewSkuItemWeek.setOnClickListener(null);
    viewSkuItemWeek = null;
    viewSkuItemMonth.setOnClickListener(null);
    viewSkuItemMonth = null;
    viewSkuItemYear.setOnClickListener(null);
    viewSkuItemYear = null;
    viewStartFreeTrial.setOnClickListener(null);
    viewStartFreeTrial = null;
    viewStartPayPremium.setOnClickListener(null);
    viewStartPayPremium = null;
    viewRestorePurchase.setOnClickListener(null);
    viewRestorePurchase = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
