/*
 * Binds the feedback TextView of ContactUsFragment from an inflated view and routes its debounced
 * clicks to onViewClicked; unbind reverses both steps, once.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  public ContactUsFragment target;

  public View feedbackView;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain this view.
    view = Utils.findRequiredView(source, R.id.r9, "field 'tvFeedbackBtn' and method 'onViewClicked'");
    target.tvFeedbackBtn = Utils.castView(view, R.id.r9, "field 'tvFeedbackBtn'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFeedbackBtn = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
