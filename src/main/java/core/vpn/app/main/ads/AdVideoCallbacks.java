package core.vpn.app.main.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Video events of a native ad; the small native ad needs none of them.
 */
public class AdVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
}
