/*
 * Drives the connect-mode picker. bindView finds the picker and installs its selection handler,
 * and onStateChanged locks or unlocks the picker as the VPN state moves. While connected, a new
 * pick waits behind a confirm dialog whose listener applies it later; otherwise it applies at
 * once. bindView must run before selectView or onStateChanged, since both use modeView.
 */
package app.home.presenter;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;
import com.dradatro.app.anyvpn.ui.views.PurchaseConnectModeView;

/**
 * 模拟专门用于处理连接模式的逻辑
 */
public class ConnectModePresenter extends ConnectModeTab   {

    public PurchaseConnectModeView modeView; //自定义view代表用户可以选择连接模式

    public ConnectModePresenter(ConnectModeFragment connectModeFragment) {
        super(connectModeFragment);
    }

    @Override
    public void bindView(View view) {
        //查找模式选择视图
        modeView = view.findViewById(R.id.et);

        //监听模式选择
        modeView.setOnModeSelection((v, mode) -> {
            // When connected with an activity set, the tap is only stored: ModeDialogListener
            // selects v on confirm, so cancel keeps the old mode.
            if (fragment.getPresenter().isConnected()) {  //判断是否处于连接状态
                if (activity != null) { //如果处于连接状态则显示对话框，否则不显示对话框
                    SingleRoundDialog dialog = SingleRoundDialog.showDialog(activity, R.string.dw);
                    //存储用户点击目标
                    dialog.listener = new ModeDialogListener(this, dialog, v);
                } else { //默认处理
                    // With no activity, no dialog can be shown, so the pick applies directly even
                    // while connected.
                    modeView.setSelectedView(v);
                }
            } else { //默认处理
                modeView.setSelectedView(v);
            }
        });
    }

    //选中指定模式视图
    public final void selectView(View view) {
        modeView.setSelectedView(view);
    }

    @Override
    public void onStateChanged(int state) {  //监听连接状态
        // States 1, 2 and 3 lock every mode and 0 unlocks them; any other value leaves the picker
        // unchanged.
        switch (state) {
            case 1:
            case 2:
            case 3:
                modeView.setAllEnable(false);
                break;
            case 0:
                modeView.setAllEnable(true);
                break;
        }
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        return R.layout.es;
    }

}
