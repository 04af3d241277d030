/*
 * Runs the home screen's VPN connection. It registers on the shared VpnManager, turns server
 * choices and connect taps into manager calls, and maps manager state callbacks onto viewState,
 * the view, and an interstitial ad that leads to the connection report. Switching servers while
 * connecting or connected disconnects first and sets reconnectPending, so the next disconnected
 * callback starts a fresh automatic connect. Automatic connects in VPN mode 0 rebuild a list of
 * auto-connect tasks from stored JSON, which getAutoConnectTask serves by taskIndex.
 */
package app.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.VPNApplication;
import com.dradatro.app.anyvpn.ui.ConnectReportActivity;
import com.dradatro.app.anyvpn.ui.home.AutoConnectTask;

import app.vpn.util.AppGlobals;
import app.vpn.client.core.ads.manager.AdManager;
import app.vpn.client.core.ads.unit.AdUnit;
import app.config.AppSettings;
import app.config.ServerInfo;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.connection.VpnManager;
import app.vpn.client.core.data.ProfileConfig;
import app.vpn.client.core.data.VpnProfile;
import support.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * home主Presenter，持有Activity
 */
public class HomePresenter extends ConnectPresenter<HomeView> {

    //Activity
    public Activity activity;
    
    //连接管理器
    public VpnManager connectionManager;
    
    //连接状态
    public int viewState;
    //是否连接成功，传给报告页
    public boolean positive;
    //断开后是否重连
    public boolean reconnectPending;
    
    /**
     * Index into autoConnectTasks read by getAutoConnectTask; it is reset to 0 on each rebuild and
     * is not advanced anywhere in this class.
     */
    public int taskIndex;
    // task列表
    public List<AutoConnectTask> autoConnectTasks;

    @Override
    public void attach(HomeView view) {
        // Attaches only once: while a view is held, later calls are ignored and no further
        // listener is added here.
        if (this.view == null) {
            super.attach(view);

            //新增监听器
            connectionManager = VpnManager.instance;
            connectionManager.addListener(this);
        }
    }

    public HomePresenter(Activity activity) {
        this.activity = activity;
    }

    //保存选择的线路并重新连接
    @Override
    public void onServerSelected(ServerInfo server) {
        // The server is stored before any connect, because connect reads the choice back from this
        // store.
        SubscriptionCatalog.serverStore.set(server);  //保存选择的线路
        boolean connecting = isConnectingOrConnected();

        //需要断开后重连，或者未连接则直接重连
        if (connecting) {
            // The connection is dropped first; onStateChanged(0) then sees reconnectPending and
            // calls connect(true) with the new server instead of updating the view.
            connectionManager.disconnect(false);
            reconnectPending = true;
        } else {
            reconnect();
        }
    }

    public final void openReport() {
        // Opens only for a live activity; positive is true after vpnState 2 and false after 1.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ConnectReportActivity.class);
            intent.putExtra("positive", positive);
            activity.startActivity(intent);
        }
    }

    public final boolean isConnectingOrConnected() {
        return connectionManager.isConnecting() || connectionManager.isConnected();
    }

    //广告
    public final void showInterstitialAd() {
        // Example: a user without in-app pro whose connect ads are disabled gets false, so neither
        // the ad nor the report opens.
        boolean showAd = AppSettings.isInAppPro() ||
                         !VPNApplication.get(activity).isConnectAdDisabled();

        // 未连接且未就绪时跳过
        if (this.viewState == 0
                && !connectionManager.isReady()) {
            // On the disconnect path viewState is already 0 when this runs, so a manager that is
            // not ready suppresses both the ad and the report.
            showAd = false;
        }

        if (showAd) {
            AdUnit ad = AdManager.Holder.instance.getInterstitial("AD_CONNECT");
            // A loaded ad is shown, and the report opens after the ad closes through
            // InterstitialAdCallback; otherwise a preload is requested and the report opens at
            // once.
            if (ad != null && ad.isLoaded()) {
                ad.listener = new InterstitialAdCallback(this);
                ad.show(null);
            } else {
                AdManager.Holder.instance.preload();
                openReport();
            }
        }
    }

    @Override
    public void onStateChanged(int vpnState) {//监听连接状态
        // Maps the incoming state to the view state: 1 becomes 2, 2 becomes 1, 3 stays 3, and
        // unknown values become 0.
        int state = 1;
        if (vpnState != 0) {
            if (vpnState == 1) {
                positive = false;
                this.viewState = 2;
                state = 2;
            } else if (vpnState == 2) {
                positive = true;
                this.viewState = 1;
                // 第一次设置时间
                if (view != null && AppGlobals.getPref("firt_used_time", 0L) == 0L) {
                    // Written only while the stored value is still 0, so later connects keep the
                    // first timestamp.
                    AppGlobals.putVpnPref("firt_used_time", System.currentTimeMillis());
                }
                if (connectionManager.getState() != 2) {
                    showInterstitialAd();
                }
            } else if (vpnState == 3) {
                this.viewState = 3;
                state = 3;
            } else if (vpnState == 20) {
                // State 20 shows as connected (view state 1) but, unlike 2, leaves positive, the
                // first-use time and the ad untouched.
                this.viewState = 1;
            } else {
                // An unrecognised state shows as disconnected but leaves viewState and positive as
                // they were.
                state = 0;
            }
        } else {
            //如果断开连接期间需要重新连接
            if (reconnectPending) {
                // Returns before the view update; connect(true) clears reconnectPending, and the
                // states that follow drive the view.
                this.viewState = 0;
                this.connect(true);
                return;
            }

            // Only a drop from a non-zero view state, with the manager not at state 0, triggers
            // the ad and report; a repeated 0 callback does nothing more.
            if (this.viewState != 0 && connectionManager.getState() != 0) {
                this.viewState = 0;
                showInterstitialAd();
            }
            state = 0;
        }

        // state starts at 1, so vpnState 2 and 20 both reach the view as 1.
        if (view != null) {
            view.setConnectionState(state);
        }
    }
    
    @Override
    public boolean isConnected() {
        return connectionManager.isConnected();
    }

    //连接
    public final void connect(final boolean auto) {
        // Ignored while in view state 3.
        if (viewState == 3) {
            return;
        }
        //给这个HomePresenter添加监听器
        connectionManager.addListener(this);
        reconnectPending = false;
        // Works as a toggle: when already connecting or connected it only disconnects, and none of
        // the checks or task building below runs.
        if (isConnectingOrConnected()) {
            connectionManager.disconnect(false);
        } else {
            // The checks run in order and each returns early: no servers, no network, no chosen
            // server, then the VIP condition.
            if (!connectionManager.hasServers) {
                if (view != null) {
                    view.showNoServerHint();
                }
                return;
            }


            if (!AppGlobals.isNetworkConnected()) {
                Toast.makeText(AppGlobals.appContext, R.string.net_disconnected, Toast.LENGTH_SHORT).show();
                return;
            }


            ServerInfo server = SubscriptionCatalog.serverStore.get(); //获取选择的线路
            if (server == null) {
                //未选择线路
                VpnManager.instance.setStateListener(null);
                if (view != null) {
                    view.setProgressVisible(false);
                }

                return;
            }

            //专线并且VIP已过期
            if (server.bVip && AppSettings.isVip() && AppSettings.getVipTime() <= 0) {
                if (view != null) {
                    view.setProgressVisible(true);
                }
                return;
            }
            // Tasks are rebuilt only for automatic connects in VPN mode 0; otherwise any earlier
            // list and its taskIndex are kept.
            if (auto && AppSettings.getVpnMode(0) == 0) {
                // 生成列表
                autoConnectTasks = new ArrayList<>();
                taskIndex = 0;
                String json = AppGlobals.getPref(AppGlobals.appContext, "vpn_config", "auto_connect_config", "");
                List<VpnProfile> profiles = null;
                // Missing, empty or unparsable JSON leaves profiles empty, which leads to the
                // default task below.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray array = new JSONArray(json);
                        profiles = JsonUtils.fromJsonArray(List.class, VpnProfile.class.getName(), array, null);
                    } catch (Exception e) { }
                }
                if (profiles == null) {
                    profiles = new ArrayList<>();
                }

                AutoConnectTask task = null;
                for (VpnProfile profile : profiles) {
                    if (profile.configs != null) {
                        for (ProfileConfig config : profile.configs) {
                            // A profile that is neither IKEv2 nor OpenVPN gets mode UNKNOWN, and
                            // its tcp flag is not set here.
                            AutoConnectTask.Mode mode = AutoConnectTask.Mode.UNKNOWN;
                            AutoConnectTask.Entry entry = new AutoConnectTask.Entry();
                            entry.port = config.port;
                            if (profile.isIkev2()) {
                                mode = AutoConnectTask.Mode.IKEV2;
                                entry.tcp = false;
                            } else if (profile.isOpenVpn()) {
                                mode = AutoConnectTask.Mode.OPEN_VPN;
                                entry.tcp = !config.isUdp();
                            }
                            // A timeout that fails to parse, including null, falls back to 15.
                            int timeout = 15;
                            try {
                                timeout = Integer.parseInt(config.timeout);
                            } catch (Exception e) { }
                            entry.timeout = timeout;
                            // Consecutive configs with the same mode share one task, even across
                            // profiles. Example: modes OpenVPN, OpenVPN, IKEv2, OpenVPN give three
                            // tasks holding 2, 1 and 1 entries.
                            if (task == null || task.mode != mode) {
                                task = new AutoConnectTask();
                                task.mode = mode;
                                task.entries.add(entry);
                                autoConnectTasks.add(task);
                            } else {
                                task.entries.add(entry);
                            }
                        }
                    }
                }
                // Fallback when nothing was built: one OpenVPN task with a UDP entry (port unset)
                // and a TCP entry on port 443, each with a timeout of 10.
                if (autoConnectTasks.isEmpty()) {
                    AutoConnectTask defTask = new AutoConnectTask();
                    defTask.mode = AutoConnectTask.Mode.OPEN_VPN;
                    AutoConnectTask.Entry udp = new AutoConnectTask.Entry();
                    udp.timeout = 10;
                    udp.tcp = false;
                    defTask.entries.add(udp);

                    AutoConnectTask.Entry tcp = new AutoConnectTask.Entry();
                    tcp.timeout = 10;
                    tcp.tcp = true;
                    tcp.port = "443";
                    defTask.entries.add(tcp);

                    autoConnectTasks.add(defTask);
                }
            }

            connectionManager.connect(); //连接VPN
        }
    }

    //重连,自动
    public void reconnect() {
        connect(true);
    }

    @Override
    public AutoConnectTask getAutoConnectTask() {
        // Returns null when the list was never built, is empty, or taskIndex is out of range.
        if (autoConnectTasks != null && !autoConnectTasks.isEmpty() && taskIndex < autoConnectTasks.size() && taskIndex >= 0) {
            return autoConnectTasks.get(taskIndex);
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onSubscriptionChanged(String sku) {
    }
    
    @Override
    public void onDestroy(boolean changing) {
        super.onDestroy(changing);
        // connectionManager is still null if attach never ran, hence the guard.
        if (connectionManager != null) {
            connectionManager.removeListener();
        }
    }
    
}
