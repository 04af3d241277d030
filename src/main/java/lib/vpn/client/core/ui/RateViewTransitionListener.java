package lib.vpn.client.core.ui;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.ConnectReportActivity;

/**
 * Follows the rating prompt's entry on the report screen: once it has appeared (state k0) the
 * rating bar takes the focus.
 */
public class RateViewTransitionListener implements MotionLayout.TransitionListener {
    public final ConnectReportActivity activity;

    public RateViewTransitionListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        if (currentId == R.id.k0 && activity.ratingBar != null) {
            activity.ratingBar.requestFocus();
        }
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}
