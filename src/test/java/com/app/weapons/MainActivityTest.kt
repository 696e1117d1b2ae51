/*
 * Drives the launcher screen under Russian resources: the 16-country list and which rows are
 * locked, the drawer's actions, the double back press, and the update prompt fed by Remote Config.
 * nextStarted consumes the next intent the activity started, so each check sees one start.
 * Preferences persist between launches within one test. Night mode and the config URL property are
 * process-wide, so they are reset in finally blocks.
 */
package com.app.weapons

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class MainActivityTest {
    /**
     * Opens the screen through the package's launch intent; setup() takes it through create,
     * start, resume and becoming visible.
     */
    private fun start(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    }

    /**
     * Calls the drawer handler directly with a fake item that carries only the id, without opening
     * the drawer.
     */
    private fun MainActivity.select(id: Int) = onNavigationItemSelected(RoboMenuItem(id))

    @Test
    fun launcherShowsSixteenCountriesWithLocks() {
        start().use { controller ->
            val rows = rows(controller.get())
            // Row index equals the country extra sent later (row 2 sends 2), running from the
            // first country at 0 to the last at 15.
            assertEquals(16, rows.size)
            assertEquals("Австралия", rows[0].findViewById<TextView>(R.id.tvName).text)
            assertEquals("Япония", rows[15].findViewById<TextView>(R.id.tvName).text)
            assertEquals(R.drawable.flag_japan, imageOf(rows[15].findViewById(R.id.imList)))
            // Rows 0 to 10 expect zamok_ic_prozr and rows 11 to 15 expect zamok; for example, i =
            // 10 gives the first and i = 11 the second.
            rows.forEachIndexed { i, row ->
                assertEquals(if (i < 11) R.drawable.zamok_ic_prozr else R.drawable.zamok, imageOf(row.findViewById(R.id.zamok_ic)))
            }
        }
    }

    @Test
    fun purchaseHidesTheLocks() {
        savePurchase()
        start().use { controller ->
            rows(controller.get()).forEach { assertEquals(View.GONE, it.findViewById<ImageView>(R.id.zamok_ic).visibility) }
        }
    }

    @Test
    fun openRowTwoButNotLockedRowTwelve() {
        start().use { controller ->
            val activity = controller.get()
            // The locked row is tapped first, so the null below proves that it queued no start; it
            // shows the all_after_pur toast instead.
            rows(activity)[12].performClick()
            assertNull(nextStarted(activity))
            assertEquals(activity.getString(R.string.all_after_pur), ShadowToast.getTextOfLatestToast())
            rows(activity)[2].performClick()
            val intent = nextStarted(activity)!!
            assertEquals(Sel_veapons::class.java.name, intent.component!!.className)
            assertEquals(2, intent.getIntExtra("country", -1))
        }
    }

    @Test
    fun drawerSwapsTechnicaAndWeapons() {
        start().use { controller ->
            val activity = controller.get()
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            // Switching to technica toasts a notice, retitles the toolbar and leaves a single row
            // that opens Sel_technica.
            activity.select(R.id.id_technica)
            assertEquals("В разработке", ShadowToast.getTextOfLatestToast())
            assertEquals(activity.getString(R.string.app_name2), toolbar.title)
            val technica = rows(activity)
            assertEquals(1, technica.size)
            technica[0].performClick()
            assertEquals(Sel_technica::class.java.name, nextStarted(activity)!!.component!!.className)

            activity.select(R.id.id_weapons)
            assertEquals(activity.getString(R.string.app_name), toolbar.title)
            assertEquals(16, rows(activity).size)
        }
    }

    @Test
    fun drawerExtras() {
        start().use { controller ->
            val activity = controller.get()
            activity.select(R.id.id_share)
            // Share goes through a chooser, and the wrapped ACTION_SEND text must carry the
            // package id.
            val chooser = nextStarted(activity)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=com.app.weapons"))

            activity.select(R.id.id_dop_pril)
            assertEquals(Uri.parse(activity.getString(R.string.my_pril_link)), nextStarted(activity)!!.data)

            activity.select(R.id.id_pokupki)
            assertEquals(PurchaseActivityT::class.java.name, nextStarted(activity)!!.component!!.className)
        }
        // The default night mode is static AppCompat state that outlives the test, so finally
        // restores follow-system for the tests that come after.
        try {
            // Each mode is picked on a fresh activity, and idling lets work posted by the
            // selection run before the checks.
            start().use { it.get().select(R.id.night_yes); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            assertEquals("Тёмная тема применена", ShadowToast.getTextOfLatestToast())
            start().use { it.get().select(R.id.night_no); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun backTwiceLeaves() {
        start().use { controller ->
            val activity = controller.get()
            // The first back press only warns, and the second one finishes the screen.
            activity.onBackPressed()
            assertFalse(activity.isFinishing)
            assertEquals(activity.getString(R.string.back_not), ShadowToast.getTextOfLatestToast())
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }

    /** Starts MainActivity with Remote Config reading version_code from a file; the dialog it shows, if any. */
    private fun <T> withServerVersion(version: Int?, body: (MainActivity, AlertDialog?) -> T): T {
        // A null version writes no file and sets no property, which the last test uses as the case
        // with nothing to fetch.
        if (version != null) {
            // The file holds one entry (version 35 gives version_code=35) and is passed as a file
            // URI; deleteOnExit removes it when the JVM ends.
            val file = File.createTempFile("remote", ".properties").apply { writeText("version_code=$version\n"); deleteOnExit() }
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, file.toURI().toString())
        }
        try {
            // Idling runs the fetch result and any dialog it opens. A dialog that is no longer
            // showing is passed as null, so one left over from an earlier launch is not mistaken
            // for a new prompt.
            return start().use { controller ->
                shadowOf(Looper.getMainLooper()).idle()
                body(controller.get(), latestDialog()?.takeIf { it.isShowing })
            }
        } finally {
            // System properties are JVM-wide, so the URL is removed even when the body fails, and
            // later tests start without a fetch source.
            System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY)
        }
    }

    @Test
    fun newerVersionPromptsAndYesOpensTheStore() {
        // With 35 from the server, the update dialog appears. Yes targets the market link at the
        // Play Store app and closes the dialog.
        withServerVersion(35) { activity, dialog ->
            assertEquals("Обновление", dialog!!.window!!.decorView.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
            dialog.click(AlertDialog.BUTTON_POSITIVE)
            val intent = nextStarted(activity)!!
            assertEquals(Uri.parse("market://details?id=com.app.weapons"), intent.data)
            assertEquals("com.android.vending", intent.`package`)
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun withoutTheStoreAppYesOpensTheWebPage() {
        val app = RuntimeEnvironment.getApplication()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.weapons"))
        // Only the web URL gets a resolver. With checkActivities(true), Robolectric throws
        // ActivityNotFoundException for an intent that has none, so the market link fails and the
        // test expects the web page instead.
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(app).checkActivities(true)
        withServerVersion(35) { activity, dialog ->
            dialog!!.click(AlertDialog.BUTTON_POSITIVE)
            assertEquals(web.data, nextStarted(activity)!!.data)
        }
    }

    @Test
    fun laterCloses_noSilencesThisVersion() {
        // Preferences carry across the three launches: Later only closes, No stores 34 under MyUP,
        // and the third launch with the same 35 shows no dialog.
        withServerVersion(35) { _, dialog ->
            dialog!!.click(AlertDialog.BUTTON_NEUTRAL)
            assertFalse(dialog.isShowing)
        }
        withServerVersion(35) { _, dialog -> dialog!!.click(AlertDialog.BUTTON_NEGATIVE) }
        assertEquals(34, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("MyUP", 0))
        withServerVersion(35) { _, dialog -> assertNull(dialog) }
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so this picks out the timers the
     * screen started.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()

    @Test
    fun updateTimerEndsWithTheDialogOrTheScreen() {
        val before = timerThreads()
        // New timer threads are collected while the dialog is still open, before Later closes it.
        // The second run's set excludes the first run's and ends when use destroys the screen. Two
        // new threads are expected in total, each dead within two seconds.
        val closedByButton = withServerVersion(35) { _, dialog -> (timerThreads() - before).also { dialog!!.click(AlertDialog.BUTTON_NEUTRAL) } }
        val closedWithScreen = withServerVersion(35) { _, _ -> timerThreads() - before - closedByButton }
        assertEquals(2, (closedByButton + closedWithScreen).size)
        (closedByButton + closedWithScreen).forEach { it.join(2000); assertFalse(it.isAlive) }
    }

    @Test
    fun noPromptForTheSameVersionOrWithoutAFetch() {
        // Server version 34 gives no prompt, and without a file there is nothing fetched to
        // compare.
        withServerVersion(34) { _, dialog -> assertNull(dialog) }
        withServerVersion(null) { _, dialog -> assertNull(dialog) }
    }
}
