// Stand-in for Google Play's billing library, which no registry serves. There is no store here: it owns
// nothing and every purchase flow ends without the product.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
