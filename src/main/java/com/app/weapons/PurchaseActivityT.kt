/*
 * Connects to billing as soon as the screen is created, with this activity registered as the
 * purchase listener, and once setup reports OK it asks for owned in-app purchases. The buy button
 * launches the purchase flow, and its result arrives in onPurchasesUpdated. Both routes end in
 * handlePurchases, the only place in this class that writes the flag. onDestroy closes the
 * connection.
 */
package com.app.weapons

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.app.weapons.constants.AppConstants

/**
 * Purchase screen: buys AppConstants.PRODUCT_ID through Google Play's billing library and saves
 * the purchase flag that the other screens read. Owned purchases are restored on opening.
 */
class PurchaseActivityT : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Assigned in onCreate, before the button handler or any billing callback can use it.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase)

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any other setup code skips the restore, so no message shows and the flag is
                // untouched.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                        handlePurchases(purchases)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        findViewById<View>(R.id.buy).setOnClickListener {
            val params = BillingFlowParams.newBuilder().setSku(AppConstants.PRODUCT_ID).build()
            billingClient.launchBillingFlow(this, params)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An OK result with a null list still takes the failure branch, while an OK list that
        // lacks the product shows nothing at all.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
        } else {
            // Canceled, unavailable or an error: the flag stays as it is.
            Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show()
        }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        // Matches by product id alone: one purchase listing PRODUCT_ID among its skus is enough.
        // Only true is ever written, so an empty restore never clears an earlier purchase.
        if (purchases.any { it.skus.contains(AppConstants.PRODUCT_ID) }) {
            savePurchaseValueToPref(true)
            Toast.makeText(this, R.string.purchase_done, Toast.LENGTH_LONG).show()
        }
    }

    private fun getPreferenceEditObject(): SharedPreferences.Editor {
        // Mode 0 is MODE_PRIVATE.
        return applicationContext.getSharedPreferences(AppConstants.PREF_FILE, 0).edit()
    }

    private fun savePurchaseValueToPref(value: Boolean) {
        // Unlike apply, commit writes synchronously, so the flag is stored before the success
        // toast appears.
        getPreferenceEditObject().putBoolean(AppConstants.PURCHASE_KEY, value).commit()
    }

    override fun onDestroy() {
        billingClient.endConnection()
        super.onDestroy()
    }
}
