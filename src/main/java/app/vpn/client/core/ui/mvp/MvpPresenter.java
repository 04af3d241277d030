package app.vpn.client.core.ui.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds its view while attached and the subscriptions to drop with it.
 */
public class MvpPresenter<V extends MvpView> {
    public V view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(V view) {
        this.view = view;
    }

    /**
     * changing: the host is only being recreated (configuration change).
     */
    public void onDestroy(boolean changing) {
        disposables.clear();
        view = null;
    }
}
