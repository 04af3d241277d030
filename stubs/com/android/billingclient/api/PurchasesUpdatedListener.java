// Stand-in for the Play Billing library's purchase-flow callback (part of the billing service stand-in).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
