package com.android.billingclient.api

/** Tests only: has the billing stand-in report a product as owned, and forget it again. */
object StoreForTests {
    fun own(sku: String) {
        BillingClient.owned.add(Purchase(sku))
    }

    fun clear() = BillingClient.owned.clear()
}
