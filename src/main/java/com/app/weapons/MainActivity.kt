/*
 * Shows a navigation-drawer screen whose RecyclerView lists ListItem rows that fillArrays builds
 * by pairing a string-array resource with the drawable tables at the same index. Drawer choices
 * either swap the list contents through the shared adapter, open external intents, or switch the
 * app-wide night mode. At creation it starts a Remote Config fetch whose version_code flows, on
 * the UI thread, into checkForUpdate. That method may show an update dialog that closes itself
 * after 20 s, and the user's "No" is remembered in the "MyPref" SharedPreferences. A double-press
 * rule guards leaving the screen with Back.
 */
package com.app.weapons

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.weapons.adapters.MyAdapter
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private var toolbar: Toolbar? = null

    private var list: ListView? = null
    var adapter: MyAdapter? = null

    private var activity: Activity? = null

    /**
     * Flag images, read by fillArrays in parallel with the R.array.coutry titles and
     * array_zamok_img. There are 16 entries, so that title array may hold at most 16 items.
     */
    private val array_flag_img = intArrayOf(R.drawable.avstral, R.drawable.flag_avstria, R.drawable.flag_avstro_vengriya, R.drawable.flag_belgia, R.drawable.flag_brit, R.drawable.flag_vengriya, R.drawable.flag_germanii, R.drawable.flag_spain, R.drawable.flag_italia, R.drawable.flag_poland, R.drawable.flag_sovet, R.drawable.flag_usast, R.drawable.flag_finl, R.drawable.flag_france, R.drawable.flag_chech, R.drawable.flag_japan)
    /**
     * Lock icons, one per entry of array_flag_img at the same index. The first eleven use
     * zamok_ic_prozr and the last five use zamok.
     */
    private val array_zamok_img = intArrayOf(R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok_ic_prozr, R.drawable.zamok, R.drawable.zamok, R.drawable.zamok, R.drawable.zamok, R.drawable.zamok)

    /**
     * Only two images for the technica list; fillArrays reads one per title of
     * R.array.techn_array.
     */
    private val array_mash_img = intArrayOf(R.drawable.flag_sovet, R.drawable.flag_germanii)

    private var view: View? = null

    /**
     * Set by the first Back press and cleared again by a delayed Handler task in onBackPressed.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    private var backToast: Toast? = null
    private var backPressedTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The list is built once here with cat 0, and the adapter is kept in a field so
        // onNavigationItemSelected can replace its rows without creating a new adapter.
        val view = findViewById<RecyclerView>(R.id.rcView)
        val listitems = ArrayList<ListItem>()
        val titleArray = resources.getStringArray(R.array.coutry)
        listitems.addAll(fillArrays(titleArray, array_flag_img, array_zamok_img, 0))
        view.setHasFixedSize(true)
        view.setLayoutManager(LinearLayoutManager(this))
        adapter = MyAdapter(listitems, this)
        view.setAdapter(adapter)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        // Registering the toggle and calling syncState keeps the toolbar's drawer icon in step
        // with the drawer's open or closed state.
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)

          // Starts the asynchronous version check; any result reaches checkForUpdate later on the
          // UI thread.
          initRemoteConfig()
    }

    /**
     * Mode 0 is the value of Context.MODE_PRIVATE, so this and getPreferenceEditObject open the
     * same "MyPref" file.
     */
    private fun getPreferenceObject(): SharedPreferences {
        return applicationContext.getSharedPreferences("MyPref", 0)
    }

    private fun getPurchaseValueFromPref(): Boolean {
        return getPreferenceObject().getBoolean("com.app.weapons", false)
    }


   private fun getPreferenceEditObject(): SharedPreferences.Editor {
       return applicationContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
    }

    /**
     * "MyUP" holds the version code current when the user answered "No" in the update dialog; it
     * reads as 0 when never written.
     */
    private fun getUpdateValueFromPref(): Int {
        return getPreferenceObject().getInt("MyUP", 0)
    }

    private fun saveUpdateValueToPref(value: Int) {
        // commit writes synchronously, so the stored value is already in place when the dialog is
        // dismissed.
        getPreferenceEditObject().putInt("MyUP", value).commit()
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id_item = item.itemId

        // Every branch except share falls through to close the drawer and returns true, which
        // marks the tapped item as selected.
        if (id_item == R.id.id_dop_pril) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.my_pril_link))
                )
            )
        } else if (id_item == R.id.id_weapons) {
            toolbar!!.setTitle(R.string.app_name)
            if (adapter != null) {
                val titleArray = resources.getStringArray(R.array.coutry)
                // Rebuilds the same rows as onCreate, with cat 0.
                adapter!!.updateAdapter(fillArrays(titleArray, array_flag_img, array_zamok_img, 0))
            }
        } else if (id_item == R.id.id_technica) {
            Toast.makeText(
                this,
                "В разработке",
                Toast.LENGTH_LONG
            ).show()
            toolbar!!.setTitle(R.string.app_name2)
            if (adapter != null) {
                val titleArray = resources.getStringArray(R.array.techn_array)
                // Uses cat 1. fillArrays indexes array_mash_img and array_zamok_img by each
                // title's position.
                adapter!!.updateAdapter(fillArrays(titleArray, array_mash_img, array_zamok_img, 1))
            }
        } else if (id_item == R.id.id_share) {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Приложение: Оружие Второй Мировой Войны, скачивай от сюда - https://play.google.com/store/apps/details?id=com.app.weapons"
            )
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Поделиться"))
            // Returning here skips the drawer-closing code below, so the drawer stays open behind
            // the chooser.
            return true
        } else if (id_item == R.id.id_pokupki) {

            startActivity(Intent(this, PurchaseActivityT::class.java))

        } else if (id_item == R.id.night_no) {
            // setDefaultNightMode applies to the whole app, and applyDayNight makes this activity
            // pick up the new mode right away, recreating it if needed.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
            Toast.makeText(this, "Светлая тема применена", Toast.LENGTH_SHORT).show()
        } else if (id_item == R.id.night_yes) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            delegate.applyDayNight()
            Toast.makeText(this, "Тёмная тема применена", Toast.LENGTH_SHORT).show()
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Makes one ListItem per title, taking the image and the lock icon at the same index. Both int
     * arrays must be at least as long as titleArray, or an ArrayIndexOutOfBoundsException is
     * thrown. An empty titleArray gives an empty list. For example, three titles produce items
     * using imageArray[0..2] and zamokArray[0..2].
     */
    fun fillArrays(
        titleArray: Array<String>,
        imageArray: IntArray,
        zamokArray: IntArray,
        cat: Int
    ): List<ListItem> {
        val listitems = ArrayList<ListItem>()
        for (i in titleArray.indices) {

            listitems.add(ListItem(imageArray[i], zamokArray[i], titleArray[i], cat))
        }
        return listitems
    }

    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    private var updateDialog: AlertDialog? = null
    private var updateTimer: Timer? = null

    private fun initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // TimeUnit.HOURS.toSeconds(12) gives 43200 seconds; within that interval Remote Config
        // answers fetch from its cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12)).build()

        val defaultsConfig = HashMap<String, Any>()
        // The default equals the installed version, so if the server has no version_code,
        // checkForUpdate gets the current version and shows nothing.
        defaultsConfig["version_code"] = getCurrentVersionCode()

        mFirebaseRemoteConfig!!.setDefaultsAsync(defaultsConfig)
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)

        // The value is read only after both fetch and activate succeed; a failure at either step
        // quietly skips the update check.
        mFirebaseRemoteConfig!!.fetch().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mFirebaseRemoteConfig!!.activate()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // The number is read as a double and truncated, so 12.0 becomes 12.
                            val latestAppVersion = mFirebaseRemoteConfig!!.getDouble("version_code").toInt()

                            // The listener may not run on the main thread, so building the dialog
                            // is posted to the UI thread.
                            this@MainActivity.runOnUiThread { checkForUpdate(latestAppVersion) }
                        }
                    }
            }
        }
    }

    /**
     * With an installed version of 5, a remote value of 6 and a stored "MyUP" of 0, the dialog is
     * shown. After the user answers "No", "MyUP" becomes 5 and later checks stay silent. Once
     * version 6 is installed and the server reports 7, 6 differs from 5 and the dialog appears
     * again.
     */
    internal fun checkForUpdate(latestAppVersion: Int) {
        if (latestAppVersion > getCurrentVersionCode()) {
                // Skips the prompt when the user already declined while running this same
                // installed version.
                if (getCurrentVersionCode() != getUpdateValueFromPref()) {

                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setIcon(R.drawable.ic_alert)
                alertDialog.setTitle("Обновление")
                alertDialog.setMessage("Доступна новая версия приложения.\nОбновить?")
                alertDialog.setPositiveButton("Да") { dialog, which ->
                    goToPlayStore()
                    // updateDialog is assigned before show(), so it is set by the time any button
                    // can fire.
                    updateDialog!!.dismiss()
                }
                // "Later" only dismisses the dialog, so the next check can show it again.
                alertDialog.setNeutralButton("Позже") { dialog, which -> updateDialog!!.dismiss() }
                // Storing the installed version suppresses the prompt until a different version is
                // installed.
                alertDialog.setNegativeButton("Нет") { dialog, which ->
                    saveUpdateValueToPref(getCurrentVersionCode())
                    updateDialog!!.dismiss();

                }

                updateDialog = alertDialog.create()
                updateDialog!!.show()

                // Closes the dialog after 20000 ms (20 s). The timer cancels itself after its
                // single run, or earlier when the dialog closes or the screen is destroyed.
                val t = Timer()
                updateTimer = t
                updateDialog!!.setOnDismissListener { t.cancel() }
                t.schedule(object : TimerTask() {
                    override fun run() {
                        updateDialog!!.dismiss()
                        t.cancel()
                    }
                }, 20000)
            }
        }
    }
    /**
     * Falls back to 1 if the package lookup throws NameNotFoundException. On API 28 and above the
     * long version code is truncated to Int; older versions use versionCode.
     */
    private fun getCurrentVersionCode(): Int {
        var versionCode = 1
        try {
            val packageInfo = applicationContext
                .packageManager
                .getPackageInfo(applicationContext.packageName, 0)
            versionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return versionCode
    }

    private fun goToPlayStore() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            // Limiting the intent to the store app makes startActivity throw
            // ActivityNotFoundException when that app is missing, and the catch then opens the
            // store's web page instead.
            intent.`package` = "com.android.vending"
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    override fun onDestroy() {
        // Cancels a pending auto-close so the timer task does not touch the dialog after the
        // activity is destroyed.
        updateTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The first press only shows a hint toast; only a second press while the flag is still set
     * reaches super.onBackPressed.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, R.string.back_not, Toast.LENGTH_SHORT).show()
        // The no-argument Handler uses the main looper here and clears the flag after 2000 ms, so
        // the second press must come within 2 s.
        Handler().postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)


    }

    companion object {
        private const val TAG = "MainActivity"
    }

}
