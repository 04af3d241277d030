package app.vpn.client.core.ads.listener;

/**
 * The empty default of AdListener.onAdClicked, for listeners that only act on close.
 */
public final class AdEvents {

    private AdEvents() {
    }

    public static void onAdClicked(AdListener listener) {
    }
}
