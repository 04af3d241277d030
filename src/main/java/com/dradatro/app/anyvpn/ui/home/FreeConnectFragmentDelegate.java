/*
 * Abstract connect-tab base that declares the views ButterKnife fills for it: the server-region
 * and proxy-app rows, the connect button, and the country flag and name. Its generated binding
 * attaches the click handlers.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.views.ConnectButton;

import app.home.presenter.ConnectTab;

public abstract class FreeConnectFragmentDelegate extends ConnectTab {

    @BindView(R.id.no) public LinearLayout serverRegionLayout;
    @BindView(R.id.m5) public LinearLayout proxyAppLayout;
    @BindView(R.id.es) public ConnectButton connectButton;
    @BindView(R.id.fg) public ImageView countryFlag;
    @BindView(R.id.fh) public TextView countryName;

    /**
     * Both rows share this handler; the clicked View tells them apart.
     */
    @OnClick({R.id.no, R.id.m5})
    public void onViewClicked(View view) {
        throw null;
    }

    protected FreeConnectFragmentDelegate() {
        super(null);
    }

}
