/*
 * Runs PurchaseActivityT when buying fails, and when a product marked owned by StoreForTests is
 * restored on opening and unlocks a locked country's items end to end. Billing callbacks arrive as
 * posts to the main looper, so each test idles it before reading toasts or the flag.
 */
package com.app.weapons

import android.os.Looper
import android.view.View
import android.widget.ListView
import com.android.billingclient.api.StoreForTests
import com.app.weapons.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class PurchaseTest {
    /**
     * The owned list is static and outlives a test, so it is emptied after each one.
     */
    @After
    fun forgetPurchases() = StoreForTests.clear()

    @Test
    fun buyingEndsUnpaid() {
        Robolectric.buildActivity(PurchaseActivityT::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.buy).performClick()
            // Runs the posted setup, restore and flow callbacks; nothing is owned, so the flow
            // reports failure.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
            assertFalse(purchaseSaved())
        }
    }

    @Test
    fun ownedProductIsRestoredAndUnlocksEverything() {
        // Marked owned before opening, so the restore query started in onCreate returns it without
        // pressing buy.
        StoreForTests.own(AppConstants.PRODUCT_ID)
        Robolectric.buildActivity(PurchaseActivityT::class.java).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(controller.get().getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast())
        }
        assertTrue(purchaseSaved())

        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            rows(main.get())[12].performClick()
            val country = nextStarted(main.get())!!
            assertEquals(12, country.getIntExtra("country", -1))
            Robolectric.buildActivity(Sel_veapons::class.java, country).setup().use { sel ->
                tapRow(sel.get().findViewById<ListView>(R.id.list_weap), 1)
                assertNull(ShadowDialog.getLatestDialog())
                val text = nextStarted(sel.get())!!
                assertEquals(Text_Content_Activity::class.java.name, text.component!!.className)
            }
        }
    }
}
