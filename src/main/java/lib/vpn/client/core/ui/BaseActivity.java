/*
 * Runs a fixed onCreate sequence that subclasses shape through hooks. The order is initExtra, an
 * optional window background, setContentView with getLayoutId, ButterKnife binding and toolbar
 * setup. After that comes presenter creation and attach, then setUpContent and onContentLoaded.
 * The presenter is attached only when the activity itself implements MvpView. On destroy it is
 * told whether the activity is being destroyed for a configuration change.
 */
package lib.vpn.client.core.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.any.vpn.pro.R;

import app.vpn.client.core.ui.mvp.MvpPresenter;
import app.vpn.client.core.ui.mvp.MvpView;
import butterknife.ButterKnife;

/**
 * The screens' base: the extras, the layout with its bindings and toolbar, then the content.
 * A screen with a presenter gives it in createPresenter and is attached to it as its view.
 */
public class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {
    public Toolbar toolbar;
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtra();
        Drawable background = getBackgroundDrawable();
        if (background != null) {
            getWindow().setBackgroundDrawable(background);
        }
        // Each subclass is expected to override getLayoutId with a real layout resource.
        setContentView(getLayoutId());
        // Binding comes after setContentView so that the bound views already exist.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // A title resource of 0 leaves the toolbar's own title in place.
            if (getTitleResId() != 0) {
                toolbar.setTitle(getTitleResId());
            }
            setSupportActionBar(toolbar);
            // The toolbar's navigation icon behaves like the back button.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        presenter = createPresenter();
        if (presenter != null && this instanceof MvpView) {
            // This is an unchecked cast. Attaching before setUpContent lets content setup use a
            // presenter that already has its view.
            presenter.attach((V) this);
        }
        setUpContent();
        onContentLoaded();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The flag lets the presenter tell a configuration change apart from a final destroy.
            presenter.onDestroy(isChangingConfigurations());
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getTitleResId() {
        return 0;
    }

    public void initExtra() {
    }

    public Drawable getBackgroundDrawable() {
        return null;
    }

    public void setUpContent() {
    }

    public void onContentLoaded() {
    }

    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return presenter;
    }
}
