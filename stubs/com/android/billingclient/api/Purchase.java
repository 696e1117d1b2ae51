// Stand-in for Google Play's billing library, which no registry serves. There is no store here: it owns
// nothing and every purchase flow ends without the product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }
}
