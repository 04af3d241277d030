// Stand-in for the skeleton-screen library (com.ethanhua:skeleton, not served): covers a view with
// a placeholder layout, optionally wrapped in a shimmering ShimmerLayout, until hide() puts the
// view back. The shimmer wrapper is the app's layout R.layout.layout_shimmer (a ShimmerLayout root).
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ViewSkeletonScreen {

    private static final String TAG = "ViewSkeletonScreen";

    public final ViewReplacer replacer;
    /** The view the skeleton covers. */
    public final View view;
    /** The placeholder layout shown instead of the view. */
    public final int layoutId;
    public final int color;
    public final boolean shimmer;
    public final int duration;
    public final int angle;

    public ViewSkeletonScreen(Builder builder) {
        this.view = builder.view;
        this.layoutId = builder.layoutId;
        this.shimmer = builder.shimmer;
        this.duration = builder.duration;
        this.angle = builder.angle;
        this.color = builder.color;
        this.replacer = new ViewReplacer(builder.view);
    }

    /** Swaps the view for the placeholder; a view with no parent gets none. */
    public void show() {
        ViewParent parent = view.getParent();
        if (parent == null) {
            Log.e(TAG, "the source view has no parent");
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View skeletonView;
        if (shimmer) {
            ShimmerLayout layout = (ShimmerLayout) inflater.inflate(
                    com.app.any.vpn.pro.R.layout.layout_shimmer, group, false);
            layout.setShimmerColor(color);
            layout.setShimmerAngle(angle);
            layout.setShimmerAnimationDuration(duration);
            View content = inflater.inflate(layoutId, layout, false);
            if (content.getLayoutParams() != null) {
                layout.setLayoutParams(content.getLayoutParams());
            }
            layout.addView(content);
            layout.addOnAttachStateChangeListener(new ShimmerAttachListener(this, layout));
            layout.startShimmerAnimation();
            skeletonView = layout;
        } else {
            skeletonView = inflater.inflate(layoutId, group, false);
        }
        replacer.replace(skeletonView);
    }

    /** Stops the shimmer and puts the view back. */
    public void hide() {
        if (replacer.getCurrentView() instanceof ShimmerLayout) {
            ((ShimmerLayout) replacer.getCurrentView()).stopShimmerAnimation();
        }
        replacer.restore();
    }

    public static class Builder {
        public final View view;
        public int layoutId;
        public boolean shimmer = true;
        public int color = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
        public int duration = 1000;
        public int angle = 20;

        public Builder(View view) {
            this.view = view;
        }
    }
}
