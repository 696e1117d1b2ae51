/*
 * Exercises one country's weapons list at a time and follows each intent it starts into the text,
 * zoom and web screens. Covered are stepping between countries with wrap-around, which countries
 * are locked, and the dialog a locked row opens with its purchase and rewarded routes. Also
 * covered are English asset pages and a sweep over every row of all 16 lists. Russian resources
 * apply unless a test overrides them.
 */
package com.app.weapons

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class SelVeaponsTest {
    /**
     * Puts the country in the country extra and runs the screen through setup().
     */
    private fun open(country: Int) = Robolectric.buildActivity(Sel_veapons::class.java,
        Intent(RuntimeEnvironment.getApplication(), Sel_veapons::class.java).putExtra("country", country)).setup()

    private fun Sel_veapons.list() = findViewById<ListView>(R.id.list_weap)

    /** Taps row p; the intent it starts, if any. */
    private fun Sel_veapons.tap(p: Int): Intent? {
        tapRow(list(), p)
        // nextStarted consumes the queued intent, so each call sees only this tap; null means the
        // tap started nothing, as when a lock dialog opens instead.
        return nextStarted(this)
    }

    @Test
    fun plusAndMinusStepWrapAndLock() {
        open(15).use { controller ->
            val activity = controller.get()
            val lock = activity.findViewById<View>(R.id.image_zamok)
            // Plus from the last country, 15, wraps to 0: both flag images switch to avstral, the
            // list has 3 rows and no lock shows.
            activity.findViewById<View>(R.id.count_plus).performClick()
            assertEquals(R.drawable.avstral, imageOf(activity.findViewById(R.id.image_count_weap)))
            assertEquals(R.drawable.avstral, imageOf(activity.findViewById(R.id.image_count_weap2)))
            assertEquals(3, activity.list().adapter.count)
            assertEquals(View.GONE, lock.visibility)
            val minus = activity.findViewById<View>(R.id.count_minus)
            // Minus from 0 wraps back to 15, with 9 rows.
            minus.performClick()
            assertEquals(R.drawable.flag_japan, imageOf(activity.findViewById(R.id.image_count_weap)))
            assertEquals(9, activity.list().adapter.count)
            // Each pass checks the lock, then steps down: countries 15 through 11 are locked, and
            // 10 is the first open one.
            for (country in 15 downTo 10) {
                assertEquals("country $country", if (country >= 11) View.VISIBLE else View.GONE, lock.visibility)
                minus.performClick()
            }
        }
    }

    @Test
    fun itemOpensItsTextAndTheImageZooms() {
        open(2).use { controller ->
            val intent = controller.get().tap(1)!!
            // The extras carry country and row, and reward is false for an open row; the default
            // of true makes a missing extra fail.
            assertEquals(2, intent.getIntExtra("country2", -1))
            assertEquals(1, intent.getIntExtra("position2", -1))
            assertFalse(intent.getBooleanExtra("reward", true))
            Robolectric.buildActivity(Text_Content_Activity::class.java, intent).setup().use { text ->
                val activity = text.get()
                assertEquals(activity.getString(R.string.SteyrM1895), activity.findViewById<TextView>(R.id.text_weaponsinfo).text)
                val image = activity.findViewById<ImageView>(R.id.logo_info)
                assertEquals(R.drawable.steyr_m1895, imageOf(image))
                // Tapping the image starts ActivityZoom, which must show the same drawable.
                image.performClick()
                Robolectric.buildActivity(ActivityZoom::class.java, nextStarted(activity)).setup().use { zoom ->
                    assertEquals(R.drawable.steyr_m1895, imageOf(zoom.get().findViewById(R.id.imageZoom)))
                }
            }
        }
    }

    @Test
    fun lockedItemAsksForPurchaseOrAnAd() {
        open(12).use { controller ->
            val activity = controller.get()
            // Row 1 of country 12 starts nothing and opens the warning dialog; Yes leads to the
            // purchase screen.
            assertNull(activity.tap(1))
            val dialog = latestDialog()!!
            val message = dialog.window!!.decorView.findViewById<TextView>(android.R.id.message)
            assertEquals(activity.getString(R.string.warning_txt), message.text)
            dialog.click(AlertDialog.BUTTON_POSITIVE)
            assertEquals(PurchaseActivityT::class.java.name, nextStarted(activity)!!.component!!.className)

            activity.tap(2)
            // No on the dialog for row 2 opens the text anyway, with reward true; the default of
            // false makes a missing extra fail.
            latestDialog()!!.click(AlertDialog.BUTTON_NEGATIVE)
            val intent = nextStarted(activity)!!
            assertEquals(Text_Content_Activity::class.java.name, intent.component!!.className)
            assertEquals(12, intent.getIntExtra("country2", -1))
            assertEquals(2, intent.getIntExtra("position2", -1))
            assertTrue(intent.getBooleanExtra("reward", false))
            Robolectric.buildActivity(Text_Content_Activity::class.java, intent).setup().use { text ->
                ShadowLog.reset()
                // A text opened by this route must not show an interstitial on back.
                text.get().onBackPressed()
                assertTrue(ShadowLog.getLogsForTag("Text_content_Activity").none { it.msg == "Ad showed fullscreen content." })
            }
        }
    }

    /**
     * The en qualifier replaces the class's ru, so a row's intent, built into WebActivity, loads
     * the asset page named country_eng_row, here 2_eng_1.html.
     */
    @Test
    @Config(qualifiers = "en")
    fun englishDeviceReadsTheAssetPage() {
        open(2).use { controller ->
            val intent = controller.get().tap(1)!!
            Robolectric.buildActivity(WebActivity::class.java, intent).setup().use { web ->
                val activity = web.get()
                assertEquals("file:///android_asset/2_eng_1.html", shadowOf(activity.findViewById<WebView>(R.id.Web_view)).lastLoadedUrl)
                // Opening the asset throws if the file is missing, so the page must exist, not
                // just be named.
                activity.assets.open("2_eng_1.html").close()
            }
        }
        open(12).use { controller ->
            val activity = controller.get()
            // In English, the rewarded route from a locked row leads to WebActivity instead of the
            // text screen.
            activity.tap(0)
            latestDialog()!!.click(AlertDialog.BUTTON_NEGATIVE)
            val intent = nextStarted(activity)!!
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertTrue(intent.getBooleanExtra("reward", false))
        }
    }

    /** Every row of the 16 lists opens its text, the same image zooms, and its English page exists. */
    @Test
    fun everyRowMatchesItsTextImageAndPage() {
        // With the flag saved no row is locked, so every tap must start an intent; a null fails at
        // the !!.
        savePurchase()
        val assets = RuntimeEnvironment.getApplication().assets
        for (country in 0..15) {
            open(country).use { controller ->
                val activity = controller.get()
                for (p in 0 until activity.list().adapter.count) {
                    val intent = activity.tap(p)!!
                    Robolectric.buildActivity(Text_Content_Activity::class.java, intent).setup().use { text ->
                        val view = text.get()
                        assertTrue("$country/$p", view.findViewById<TextView>(R.id.text_weaponsinfo).text.isNotEmpty())
                        view.findViewById<View>(R.id.logo_info).performClick()
                        // The zoom must show the drawable that the text screen displays for that
                        // row.
                        Robolectric.buildActivity(ActivityZoom::class.java, nextStarted(view)).setup().use { zoom ->
                            assertEquals("$country/$p", imageOf(view.findViewById(R.id.logo_info)), imageOf(zoom.get().findViewById(R.id.imageZoom)))
                        }
                    }
                    // Every row also needs an English page; for example, country 3, row 0 needs
                    // 3_eng_0.html.
                    assets.open("${country}_eng_$p.html").close()
                }
            }
        }
    }
}
