// Stand-in for Google Play's billing library, which no registry serves. There is no store here: it owns
// nothing and every purchase flow ends without the product.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
