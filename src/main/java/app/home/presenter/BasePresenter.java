package app.home.presenter;

import app.vpn.client.core.ui.mvp.MvpView;
import app.vpn.client.core.ui.mvp.MvpPresenter;

/**
 * 基类
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
}
