package app.vpn.client.core.ads.listener;

/**
 * The empty defaults of AdLoadListener's error and start events, for listeners that only want the
 * loaded ad.
 */
public final class AdNotifier {

    private AdNotifier() {
    }

    public static void notifyError(AdLoadListener listener, int errorCode) {
    }

    public static void notifyStart(AdLoadListener listener) {
    }
}
