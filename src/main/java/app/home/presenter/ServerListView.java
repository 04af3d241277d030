/*
 * Home view variant that can also display a server list for an IpInfo.
 */
package app.home.presenter;

import app.vpn.client.core.data.IpInfo;

public interface ServerListView extends HomeView {
    void showServerList(IpInfo ipInfo);
}
