// Stand-in for the skeleton-screen library (com.ethanhua:skeleton, not served): what is needed to
// swap a source view in its parent for another view, at the same index with the same layout params
// and id, and to put the source back (SmallNativeAdFragment does the swapping).
package com.ethanhua.skeleton;

import android.view.View;
import android.view.ViewGroup;

public class ViewReplacer {

    /** The view being covered. */
    public final View sourceView;
    /** The view last swapped in, null once the source is back. */
    public View targetView;
    /** The view now in the parent's slot. */
    public View currentView;
    /** The source's parent, recorded at the first swap. */
    public ViewGroup parent;
    public final ViewGroup.LayoutParams layoutParams;
    /** The source's index in its parent, recorded at the first swap. */
    public int index;
    public final int viewId;

    public ViewReplacer(View sourceView) {
        this.sourceView = sourceView;
        this.layoutParams = sourceView.getLayoutParams();
        this.viewId = sourceView.getId();
        this.currentView = sourceView;
    }

    public View getCurrentView() {
        return currentView;
    }
}
