/*
 * Base for a tab inside the connect fragment. It keeps the fragment and an activity field, and
 * subclasses supply the layout and handle server selection, state changes, activity results and
 * view binding.
 */
package app.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.dradatro.app.anyvpn.ui.home.ConnectFragment;

import app.config.ServerInfo;

/**
 * 对应于connectFragment
 */
public abstract class ConnectTab {
  public Activity activity;
  public ConnectFragment fragment;
  
  public ConnectTab(ConnectFragment fragment) {
    this.fragment = fragment;
  }

  @LayoutRes
  public abstract int getLayoutId();

  //当服务器被选择
  public abstract void onServerSelected(ServerInfo serverInfo);

  //状态改变
  public abstract void onStateChanged(int state);  

  //onActivityResult函数，当一个Activity启动另一个Activity后并且希望取回返回值的时候是使用startActivityForResult方法
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  //绑定视图
  public abstract void bindView(View view);
}
