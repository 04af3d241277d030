package vpn.client.app.main.ui.servers;

import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.vpn.client.core.ui.mvp.MvpView;

/**
 * Loads the servers of one list type (mode: 1 vip, 2 free, 3 pro) for its view.
 */
public abstract class ServerListPresenter<V extends MvpView> extends MvpPresenter<V> {
    /**
     * listEmpty: the view shows nothing yet; refresh: fetch the list anew instead of the cache.
     */
    public abstract void loadServers(boolean listEmpty, boolean refresh, int mode);
}
