// Stand-in for the skeleton-screen library (com.ethanhua:skeleton, not served): the settings of a
// placeholder layout that covers a view, optionally in a shimmering ShimmerLayout, and the replacer
// that swaps them (SmallNativeAdFragment shows and hides it).
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.view.View;

public class ViewSkeletonScreen {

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
