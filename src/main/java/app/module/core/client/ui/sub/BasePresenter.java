package app.module.core.client.ui.sub;

import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.vpn.client.core.ui.mvp.MvpView;

/**
 * What the subscription screen asks of its presenter.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    public abstract void loadSkuDetails();

    public abstract void restorePurchases();
}
