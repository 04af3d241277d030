/*
 * Fills one native ad slot. onViewReady takes the ad place id from the fragment tag or the
 * AD_PLACE_ID argument and looks up its config. If ads are not suppressed, it covers the container
 * with a shimmering skeleton, creates a NativeAdLoader when the place is enabled, and subscribes
 * to REMOVE_AD_NOW. onResume shows a valid cached ad or asks the loader to load, at most once per
 * 10 seconds. populateAd inflates an AdMob native layout once, and handleAdmobNativeAd fills it
 * and then calls the reload callback, which swaps the skeleton back out through hideShimmer.
 * onDestroy destroys the loader and unsubscribes from the bus.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.app.any.vpn.pro.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import core.vpn.app.main.ads.AdVideoCallbacks;
import app.vpn.client.core.ads.unit.AdUnit;
import core.vpn.app.main.ads.loader.NativeAdLoader;
import core.vpn.app.main.ads.manager.AdCache;
import common.vpn.app.shared.ads.manager.AdConfigManager;
import app.model.AdConfig;
import app.config.AppSettings;
import app.home.presenter.ConnectViewKt;
import app.home.presenter.SmallNativeAdListener;
import app.home.presenter.NativeAdClickListener;
import app.home.presenter.SmallNativeAdCallback;
import app.home.presenter.HomeView;
import app.module.main.core.ui.base.BaseFragment;
import app.vpn.client.core.ui.mvp.MvpPresenter;

import com.ethanhua.skeleton.ViewSkeletonScreen;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class SmallNativeAdFragment extends BaseFragment implements HomeView {

    public MvpPresenter presenter;
    /**
     * Null when the id is empty or has no config; then no loader exists and onResume returns early
     * or does nothing.
     */
    public AdConfig adPlace;
    @BindView(R.id.bx)
    public ViewGroup mAdNativeContainer;
    /**
     * Created only when adPlace.isAdStatus() is true, so disabled places never load.
     */
    public NativeAdLoader adLoader;
    /**
     * Inflated once and reused for every later ad shown in this fragment.
     */
    public View adView;
    public String adPlaceId;
    public io.reactivex.disposables.Disposable adSubscription;
    /**
     * Skeleton that replaced mAdNativeContainer in its parent; stays null if ads were suppressed
     * or the container was unbound.
     */
    public ViewSkeletonScreen shimmerHolder;

    /**
     * Set to hideShimmer on the first populateAd call.
     */
    public ReloadCallback reloadCallback;

    /**
     * Millisecond time of the last ad shown; 0 means none yet, so the next onResume loads at once.
     */
    public long lastLoadTime;
    /**
     * True from onStop until the next onResume.
     */
    public boolean stopped = false;

    public interface ReloadCallback {
        void onReload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.am;
    }

    @Override
    public void onViewReady() {
        Bundle arguments = getArguments();
        String tag = getTag();
        // A fragment tagged "AD_HOME" ignores its arguments.
        if (TextUtils.equals(tag, "AD_HOME")) {
            adPlaceId = "AD_HOME";
        } else {
            if (arguments != null) {
                adPlaceId = arguments.getString("AD_PLACE_ID");
            }

        }
        // Without an id nothing is set up, not even the REMOVE_AD_NOW subscription.
        if (TextUtils.isEmpty(adPlaceId)) {
            return;
        }
        adPlace = AdConfigManager.Holder.instance.getConfig(adPlaceId);

        if (adPlace != null) {

            if (!AppSettings.isInAppPro() && !AppSettings.isNativeAdBlocked()) {
                if (this.mAdNativeContainer != null) {
                    // Show a shimmering skeleton in place of the ad container until the ad arrives
                    ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(mAdNativeContainer);
                    builder.layoutId = R.layout.dk;
                    builder.duration = 1000;
                    // Becomes 0 only when the container has no parent, which skips the swap below.
                    int replaceable = 1;
                    builder.shimmer = true;
                    builder.color = androidx.core.content.ContextCompat.getColor(builder.view.getContext(), R.color.ow);
                    builder.angle = 30;
                    View skeletonView = null;
                    ViewSkeletonScreen skeleton = new ViewSkeletonScreen(builder);
                    // skeleton.view is the container; when it has no parent, skeletonView stays
                    // null and nothing is replaced.
                    ViewParent parent = skeleton.view.getParent();
                    int index = 0;
                    if (parent == null) {
                        Log.e("d.f.a.f", "the source view have not attach to any view");
                    } else {
                        ViewGroup group = (ViewGroup) parent;
                        // shimmer was set true above, so this branch runs; the plain inflate below
                        // applies only with shimmer off.
                        if (skeleton.shimmer) {
                            ShimmerLayout layout = (ShimmerLayout) LayoutInflater.from(skeleton.view.getContext())
                                    .inflate(R.layout.layout_shimmer, group, false);
                            skeletonView = layout;
                            layout.setShimmerColor(skeleton.color);
                            layout.setShimmerAngle(skeleton.angle);
                            layout.setShimmerAnimationDuration(skeleton.duration);
                            // The skeleton layout's own layout params are copied onto the
                            // ShimmerLayout so the wrapper takes the size the skeleton asks for.
                            View content = LayoutInflater.from(skeleton.view.getContext()).inflate(skeleton.layoutId, layout, false);
                            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                            if (layoutParams != null) {
                                layout.setLayoutParams(layoutParams);
                            }
                            layout.addView(content);
                            layout.addOnAttachStateChangeListener(new com.ethanhua.skeleton.ShimmerAttachListener(skeleton, layout));
                            layout.startShimmerAnimation();
                        } else {
                            skeletonView = LayoutInflater.from(skeleton.view.getContext()).inflate(skeleton.layoutId, group, false);
                        }
                    }
                    if (skeletonView != null) {
                        com.ethanhua.skeleton.ViewReplacer replacer = skeleton.replacer;
                        // Nothing to do when the skeleton is already the view in place.
                        if (replacer.currentView != skeletonView) {
                            if (skeletonView.getParent() != null) {
                                ((ViewGroup) skeletonView.getParent()).removeView(skeletonView);
                            }
                            // The first swap records the container's parent and its child index.
                            // If the container is the third child, index becomes 2 and the
                            // skeleton goes into that same slot.
                            if (replacer.parent == null) {
                                replacer.parent = (ViewGroup) replacer.sourceView.getParent();
                                ViewGroup sourceParent = replacer.parent;
                                if (sourceParent != null) {
                                    int childCount = sourceParent.getChildCount();
                                    for (; index < childCount; index++) {
                                        if (replacer.sourceView == replacer.parent.getChildAt(index)) {
                                            replacer.index = index;
                                            break;
                                        }
                                    }
                                } else {
                                    Log.e("d.f.a.d", "the source view have not attach to any view");
                                    replaceable = 0;
                                }
                            }
                            // The swap removes the current view, gives the skeleton the replacer's
                            // viewId, and inserts it at the recorded index with the recorded
                            // layout params.
                            if (replaceable != 0) {
                                replacer.targetView = skeletonView;
                                replacer.parent.removeView(replacer.currentView);
                                replacer.targetView.setId(replacer.viewId);
                                replacer.parent.addView(replacer.targetView, replacer.index, replacer.layoutParams);
                                replacer.currentView = replacer.targetView;
                            }
                        }
                    }
                    // Kept so hideShimmer can undo the swap later.
                    shimmerHolder = skeleton;
                }
            }

            // The loader is created apart from the pro and blocked checks above; populateAd and
            // onResume apply those checks later.
            if (adPlace.isAdStatus()) {
                adLoader = new NativeAdLoader(getHostContext(), adPlace);
                adLoader.loadListener = new SmallNativeAdListener(this);
            }
        }
        // The handle is kept so onDestroy can unsubscribe.
        adSubscription = app.event.bus.core.MessageBus.instance.subscribe("REMOVE_AD_NOW",
                new SmallNativeAdCallback(this));
    }

    /**
     * A null ad is ignored, so the skeleton stays in place.
     */
    public void onAdLoaded(AdUnit adInstance) {
        if (adInstance != null) {
            populateAd(adInstance);
        }
    }

    public final void populateAd(AdUnit adInstance) {
        // Pro users never get an ad view, and the skeleton is not removed.
        if (AppSettings.isInAppPro()) {
            return;
        }
        if (this.reloadCallback == null) {
            this.reloadCallback = this::hideShimmer;
        }
        // A source of "fb", or any name other than "admob", returns without showing anything.
        String adSourceName = adInstance.adSource.adSourceName;
        switch (adSourceName) {
            case "fb":
                return;
            case "admob":
                // Views are touched only while the fragment is added and resumed. Otherwise the ad
                // is dropped and lastLoadTime is unchanged, so the next onResume tries again.
                if (isAdded() && isResumed() && !isDetached()) {
                    if (adView == null) {
                        adView = getLayoutInflater().inflate(R.layout.at, null);
                    }
                    if (adView != null) {
                        // handleAdmobNativeAd ends by calling the callback, so the skeleton is
                        // swapped out before the ad view goes into the container.
                        handleAdmobNativeAd(adView, adInstance, this.reloadCallback);
                        mAdNativeContainer.removeAllViews();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mAdNativeContainer.addView(adView, params);
                        // Starts the 10-second window checked in onResume.
                        lastLoadTime = System.currentTimeMillis();
                        // Subclasses can hide the media view through getMediaVisibility.
                        mAdNativeContainer.findViewById(R.id.bp).setVisibility(getMediaVisibility());
                        adInstance.showListener = new NativeAdClickListener(this);
                        AdCache.Holder.INSTANCE.onAdShown(adInstance);
                    }

                }
                return;

        }
    }

    /**
     * Hook for subclasses; the base class always shows the media view.
     */
    public int getMediaVisibility() {
        return View.VISIBLE;
    }

    /**
     * Binds each asset view of the ad layout and fills it from the ad. A missing body, call to
     * action, price, store or advertiser is made INVISIBLE and keeps its space. A missing star
     * rating is made GONE. The callback runs even when the ad object is null.
     */
    protected void handleAdmobNativeAd(View adView, AdUnit adInstance, ReloadCallback callback) {
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) adInstance.ad;
        if (nativeAd != null) {
            final Drawable drawable = adView.getResources().getDrawable(R.drawable.av);
            // The drawable is 64 by 30 pixels, shifted 2 pixels down, and is used as the
            // headline's right-side drawable. The headline text gets a trailing space to separate
            // it from the drawable.
            drawable.setBounds(0, 2, 64, 32);
            UnifiedNativeAdView view = (UnifiedNativeAdView) adView;
            MediaView mediaView = view.findViewById(R.id.bp);
            view.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);

            view.setHeadlineView(view.findViewById(R.id.bo));
            view.setBodyView(view.findViewById(R.id.bh));
            view.setCallToActionView(view.findViewById(R.id.bk));
            view.setIconView(view.findViewById(R.id.bi));
            view.setPriceView(view.findViewById(R.id.ca));
            view.setStarRatingView(view.findViewById(R.id.cc));
            view.setStoreView(view.findViewById(R.id.cd));
            view.setAdvertiserView(view.findViewById(R.id.bj));

            ((TextView) view.getHeadlineView()).setText(nativeAd.getHeadline() + " ");

            ((TextView) view.getHeadlineView()).setCompoundDrawables(null, null, drawable, null);
            if (nativeAd.getBody() == null) {
                view.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                view.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) view.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                view.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                view.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) view.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                // With no icon, the icon view shrinks to 1 pixel wide instead of being hidden.
                View iconView = view.getIconView();
                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    layoutParams.width = 1;
                    iconView.setLayoutParams(layoutParams);
                }
            } else {
                ((ImageView) view.getIconView()).setImageDrawable(nativeAd.getIcon()
                        .getDrawable());
                view.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                view.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                view.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) view.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                view.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                view.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) view.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                view.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) view.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                view.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                view.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) view.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                view.getAdvertiserView().setVisibility(View.VISIBLE);
                Log.e("AdvertiserView", "populateNativeAd: " + nativeAd.getAdvertiser());
            }

            // Called after all asset views are registered on the ad view.
            view.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getVideoController();

            if (vc.hasVideoContent()) {
                vc.getAspectRatio();
                // Video callbacks are attached only for ads that carry video content.
                vc.setVideoLifecycleCallbacks(new AdVideoCallbacks());
            }

        }

        if (callback != null) {
            callback.onReload();
        }
    }

    /**
     * Reverses the skeleton swap. It puts the container back at its recorded index with its
     * recorded layout params and stops the shimmer animation first.
     */
    public final void hideShimmer() {
        if (shimmerHolder != null) {
            if (shimmerHolder.replacer.getCurrentView() instanceof ShimmerLayout) {
                ((ShimmerLayout) shimmerHolder.replacer.getCurrentView()).stopShimmerAnimation();
            }
            com.ethanhua.skeleton.ViewReplacer replacer = shimmerHolder.replacer;
            // A null parent means the swap never happened, so there is nothing to undo.
            if (replacer.parent != null) {
                replacer.parent.removeView(replacer.currentView);
                replacer.parent.addView(replacer.sourceView, replacer.index, replacer.layoutParams);
                replacer.currentView = replacer.sourceView;
                replacer.targetView = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (adSubscription != null) app.event.bus.core.MessageBus.instance.unsubscribe(adSubscription);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        if (AppSettings.isInAppPro()) {
            return;
        } else if (AppSettings.isNativeAdBlocked()) {
            if (adPlace == null) {
                return;
            }
            AdUnit adInstance = AdCache.Holder.INSTANCE.getAd(adPlace.adPlaceID);
            if (adInstance == null) {
                return;
            }
        }
        // Reload at most once every 10 seconds
        if (lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime > 10000) {
            if (!stopped) {
                if (adPlace != null) {
                    AdUnit adInstance = AdCache.Holder.INSTANCE.getAd(adPlace.adPlaceID);
                    // A valid cached ad is shown directly; otherwise the loader fetches one when
                    // it exists.
                    if (adInstance != null && adInstance.isValid()) {
                        populateAd(adInstance);
                    } else {
                        if (adLoader != null) {
                            adLoader.load();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Empties the container and hides the whole fragment view; getView is null once the view is
     * destroyed, so the hiding step is skipped then.
     */
    public void hideAdContainer(Object event) {
        mAdNativeContainer.removeAllViews();
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Kept in the field that getPresenter returns.
        presenter = new MvpPresenter<>();
        return presenter;
    }


    /**
     * Arguments should carry AD_PLACE_ID unless the fragment will be added with the tag "AD_HOME".
     */
    public static SmallNativeAdFragment newInstance(Bundle bundle) {
        SmallNativeAdFragment fragment = new SmallNativeAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each HomeView callback below forwards to a ConnectViewKt function, passing this fragment.
     */
    @Override
    public void setConnectionState(int state) {
        ConnectViewKt.updateMode(this, state);
    }

    @Override
    public void showMessage(String title, String message) {
        ConnectViewKt.updateView(this, title, message);
    }

    @Override
    public void setProgressVisible(boolean loading) {
        ConnectViewKt.updateView(this, loading);
    }

    @Override
    public void showNoServerHint() {
        ConnectViewKt.updateView(this);
    }

    @Override
    public void setSpeed(int speed) {
        ConnectViewKt.updateView(this, speed);
    }

}
