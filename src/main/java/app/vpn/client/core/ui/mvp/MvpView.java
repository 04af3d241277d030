package app.vpn.client.core.ui.mvp;

/**
 * What a presenter talks to.
 */
public interface MvpView {
}
