/*
 * Checks ads on both reading screens. Without a purchase, each screen shows its banner, loads an
 * interstitial and shows it on back; once the purchase flag is saved, none of this happens. Log
 * lines under each screen's tag are the evidence for the interstitial.
 */
package com.app.weapons

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /** For each reading screen: whether its banner shows, an interstitial loads, and back shows it. */
    private fun adsOnReadingScreens(expected: Boolean) {
        // WebActivity's messages are read under the tag MainActivity, not under its own name.
        for ((type, tag) in listOf(Text_Content_Activity::class.java to "Text_content_Activity", WebActivity::class.java to "MainActivity")) {
            // Cleared per screen so that messages from the first screen cannot satisfy the checks
            // on the second.
            ShadowLog.reset()
            val intent = Intent(RuntimeEnvironment.getApplication(), type).putExtra("country2", 4).putExtra("position2", 1)
            Robolectric.buildActivity(type, intent).setup().use { controller ->
                val activity = controller.get()
                assertEquals(type.simpleName, if (expected) View.VISIBLE else View.GONE, activity.findViewById<View>(R.id.adView).visibility)
                activity.onBackPressed()
                val logs = ShadowLog.getLogsForTag(tag).map { it.msg }
                assertEquals(type.simpleName, expected, "Ad was loaded." in logs)
                assertEquals(type.simpleName, expected, "Ad showed fullscreen content." in logs)
            }
        }
    }

    @Test
    fun readingScreensShowAds() = adsOnReadingScreens(true)

    @Test
    fun purchaseFlagRemovesAds() {
        savePurchase()
        adsOnReadingScreens(false)
    }
}
