/*
 * Contract the home presenter drives: connection state, a no-server hint, messages, speed and a
 * progress indicator.
 */
package app.home.presenter;

import app.vpn.client.core.ui.mvp.MvpView;

/**
 * VPN成功失败，等待连接
 */
public interface HomeView extends MvpView {

  //更新连接状态
  void setConnectionState(int state);
  
  void showNoServerHint();
  
  void showMessage(String title, String message);

  void setSpeed(int speed);
  
  void setProgressVisible(boolean show);
}
