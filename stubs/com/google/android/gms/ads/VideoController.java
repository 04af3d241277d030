// Stand-in for the Google Mobile Ads SDK: the video part of an ad. The local placeholder ads hold
// no video, so there is none to report.
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    /** Width / height of the video; 0 when there is no video. */
    public float getAspectRatio() {
        return 0f;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
    }
}
