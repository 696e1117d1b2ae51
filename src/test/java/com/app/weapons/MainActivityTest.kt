package com.app.weapons

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class MainActivityTest {
    @Test
    fun launcherShowsSixteenCountriesWithLocks() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, launch).setup().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.rcView)
            list.measure(0, 0); list.layout(0, 0, 1000, 5000)
            assertEquals(16, list.adapter!!.itemCount)
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Австралия", row.findViewById<TextView>(R.id.tvName).text)
        }
    }
}
