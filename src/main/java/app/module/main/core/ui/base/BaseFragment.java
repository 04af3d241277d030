/*
 * A base fragment. onCreateView inflates getLayoutId's layout and binds it with ButterKnife.
 * onViewCreated creates the fragment's own presenter, attaches the fragment if it is an MvpView
 * and the presenter has no view, then calls registerUpdateListener and onViewReady in that order.
 * getPresenter prefers the hosting BaseActivity's presenter over the fragment's own.
 */
package app.module.main.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.vpn.client.core.ui.mvp.MvpView;
import butterknife.ButterKnife;
import lib.vpn.client.core.ui.BaseActivity;

/**
 * A fragment with a bound layout. Its presenter is the hosting screen's when that screen has
 * one (the home screen's fragments all share its presenter), else the one it creates itself.
 */
public class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {
    public P mvpPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses must override getLayoutId, since the default 0 is not a layout resource.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mvpPresenter = createPresenter();
        // A presenter already bound to a view keeps that view; the fragment does not replace it.
        if (mvpPresenter != null && this instanceof MvpView && mvpPresenter.view == null) {
            mvpPresenter.attach((V) this);
        }
        registerUpdateListener();
        onViewReady();
    }

    @Override
    public void onDestroy() {
        if (mvpPresenter != null) {
            mvpPresenter.onDestroy(false);
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public P createPresenter() {
        return null;
    }

    public void registerUpdateListener() {
    }

    public void onViewReady() {
    }

    public MvpPresenter getPresenterInstance() {
        // The host's presenter wins whenever it is non-null, even if this fragment created its
        // own.
        if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getPresenter() != null) {
            return ((BaseActivity) getActivity()).getPresenter();
        }
        return mvpPresenter;
    }

    public MvpPresenter getPresenter() {
        return getPresenterInstance();
    }

    public Context getHostContext() {
        // Prefers the activity; otherwise the fragment's context, which may be null.
        return getActivity() != null ? getActivity() : getContext();
    }
}
