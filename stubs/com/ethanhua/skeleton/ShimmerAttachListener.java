// Stand-in for the skeleton-screen library (com.ethanhua:skeleton, not served): runs a skeleton's
// shimmer only while its ShimmerLayout is attached to a window.
package com.ethanhua.skeleton;

import android.view.View;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerAttachListener implements View.OnAttachStateChangeListener {

    private final ShimmerLayout layout;

    public ShimmerAttachListener(ViewSkeletonScreen screen, ShimmerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        layout.startShimmerAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        layout.stopShimmerAnimation();
    }
}
