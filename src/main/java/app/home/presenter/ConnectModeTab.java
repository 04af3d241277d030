/*
 * Base for a connect-mode tab. It holds the owning fragment and an activity field that subclasses
 * read, and declares the layout, binding and state hooks they supply.
 */
package app.home.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;

public abstract class ConnectModeTab {
  public Activity activity;
  public ConnectModeFragment fragment;

  public ConnectModeTab(ConnectModeFragment fragment) {
    this.fragment = fragment;
  }

  @LayoutRes
  public abstract int getLayoutId();

  public abstract void onStateChanged(int state);

  public abstract void bindView(View view);
}
