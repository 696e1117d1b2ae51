/*
 * Opens Sel_technica for country 0. It checks that a sound plays on arrival, that the flag and six
 * rows show, that row 3 opens its text, and that plus and minus each start a new playing sound.
 */
package com.app.weapons

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class SelTechnicaTest {
    @Test
    fun vehiclesOpenAndControlsPlaySounds() {
        // Gives every media source a 60000 ms duration and no preparation delay, so the screen's
        // players can prepare and play in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val intent = Intent(RuntimeEnvironment.getApplication(), Sel_technica::class.java).putExtra("country", 0)
        Robolectric.buildActivity(Sel_technica::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val deploy = activity.mPlayer!!
            assertTrue(deploy.isPlaying)
            assertEquals(R.drawable.flag_sovet, imageOf(activity.findViewById(R.id.image_count_weap)))
            val list = activity.findViewById<ListView>(R.id.list_weap)
            assertEquals(6, list.adapter.count)

            tapRow(list, 3)
            val opened = nextStarted(activity)!!
            // Row 3 passes country2 as 20 rather than the screen's 0, and the text screen resolves
            // that to gaz64.
            assertEquals(20, opened.getIntExtra("country2", -1))
            Robolectric.buildActivity(Text_Content_Activity::class.java, opened).setup().use { text ->
                assertEquals(activity.getString(R.string.gaz64), text.get().findViewById<TextView>(R.id.text_weaponsinfo).text)
            }

            for (control in listOf(R.id.count_plus, R.id.count_minus)) {
                val before = activity.mPlayer
                activity.findViewById<View>(control).performClick()
                // Each tap replaces mPlayer with a new player rather than restarting the old one.
                assertNotSame(before, activity.mPlayer)
                assertTrue(activity.mPlayer!!.isPlaying)
            }
        }
    }
}
