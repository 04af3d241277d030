package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Helpers of the billing layer.
 */
public final class BillingUtils {
    private BillingUtils() {
    }

    /**
     * What a billing listener does with product details it has no use for: nothing.
     */
    public static void dispatchSkuDetails(BillingManager.BillingListener listener, List<SkuDetails> skuDetails) {
    }
}
