/*
 * Abstract presenter for the home screen, typed to a HomeView. It declares what a connect screen
 * needs (server choice, VPN state changes, a connected check, the current auto-connect task and
 * subscription changes) and leaves each to a subclass.
 */
package app.home.presenter;

import android.app.Activity;

import com.dradatro.app.anyvpn.ui.home.AutoConnectTask;

import app.config.ServerInfo;
import app.vpn.client.core.ui.mvp.MvpPresenter;

/**
 * 基类，不做任何业务处理，与具体业务解耦
 */
public  abstract class ConnectPresenter<V extends HomeView>  extends MvpPresenter<V> {

    /**
     * 获取Activity
     */
    public abstract Activity getActivity();

    /**
     * 当服务器被选择后的动作
     * @param serverInfo 服务器信息
     */
    public abstract void onServerSelected(ServerInfo serverInfo);

    /**
     * 当VPN状态改变
     * @param state 状态
     */
    public abstract void onStateChanged(int state);

    /**
     * 是否已经连接
     */
    public abstract boolean isConnected();

    /**
     * 获取自动连接任务
     */
    public abstract AutoConnectTask getAutoConnectTask();

    public abstract void onSubscriptionChanged(String sku);
}
