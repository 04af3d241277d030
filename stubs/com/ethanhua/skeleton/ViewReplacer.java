// Stand-in for the skeleton-screen library (com.ethanhua:skeleton, not served): swaps a source
// view in its parent for another view, at the same index with the same layout params and id, and
// puts the source back.
package com.ethanhua.skeleton;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacer {

    private static final String TAG = "ViewReplacer";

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

    /** Puts target in the source's slot; false when the source has no parent. */
    public boolean replace(View target) {
        if (currentView == target) {
            return true;
        }
        if (target.getParent() != null) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        if (parent == null) {
            parent = (ViewGroup) sourceView.getParent();
            if (parent == null) {
                Log.e(TAG, "the source view has no parent");
                return false;
            }
            index = parent.indexOfChild(sourceView);
        }
        targetView = target;
        parent.removeView(currentView);
        targetView.setId(viewId);
        parent.addView(targetView, index, layoutParams);
        currentView = targetView;
        return true;
    }

    /** Puts the source view back where it was; does nothing before a swap. */
    public void restore() {
        if (parent != null) {
            parent.removeView(currentView);
            parent.addView(sourceView, index, layoutParams);
            currentView = sourceView;
            targetView = null;
        }
    }
}
