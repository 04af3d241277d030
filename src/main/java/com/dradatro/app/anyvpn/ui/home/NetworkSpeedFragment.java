/*
 * Shows the bytes received and sent in each second while the VPN is connected. onViewReady shows
 * zeros first, then starts a one-second interval on the main thread. Each tick calls sample(),
 * which compares the app's traffic counters with lastRx and lastTx from the previous tick, and the
 * result goes to a NetworkSpeedFragmentCallback built on this fragment. onDestroyView disposes the
 * interval.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.widget.TextView;

import com.app.any.vpn.pro.R;

import java.util.concurrent.TimeUnit;

import app.home.presenter.NetworkSpeedFragmentCallback;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.connection.VpnManager;
import app.vpn.util.AppGlobals;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import lib.text.format.SizeFormatter;

/**
 * Download and upload speed, sampled each second from the app's traffic counters while connected.
 */
public class NetworkSpeedFragment extends BaseFragment {
    public TextView speedText;
    public Disposable timer;
    /** Counters at the last sample; -1 while not connected. */
    public long lastRx = -1, lastTx;

    @Override
    public int getLayoutId() {
        return R.layout.home_speed;
    }

    @Override
    public void onViewReady() {
        speedText = getView().findViewById(R.id.home_speed_text);
        // Shows zeros at once, since the first tick only comes a second later.
        onSpeedUpdated(new long[]{0, 0});
        timer = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(tick -> sample())
                .subscribe(new NetworkSpeedFragmentCallback(this));
    }

    /** Bytes received and sent since the last sample, or zeros when not connected. */
    public long[] sample() {
        if (!VpnManager.instance.isConnected()) {
            // Forgets the old counters, so the first sample after reconnecting starts afresh.
            lastRx = -1;
            return new long[]{0, 0};
        }
        long rx = AppGlobals.getRxBytes(), tx = AppGlobals.getTxBytes();
        // Right after connecting there are no earlier counters, so zeros are shown rather than the
        // whole total. Counters going from 5000 to 7048 between ticks give 2048 bytes received for
        // that second.
        long[] speed = lastRx < 0 ? new long[]{0, 0} : new long[]{rx - lastRx, tx - lastTx};
        lastRx = rx;
        lastTx = tx;
        return speed;
    }

    public void onSpeedUpdated(Object value) {
        // The value must be a two-element long array, with bytes received first and bytes sent
        // second.
        long[] speed = (long[]) value;
        speedText.setText(getString(R.string.home_speed, SizeFormatter.formatSize(speed[0], true, getResources()),
                SizeFormatter.formatSize(speed[1], true, getResources())));
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // Stops the ticks so that sample and onSpeedUpdated no longer run after the view is
            // gone.
            timer.dispose();
        }
        super.onDestroyView();
    }
}
