/*
 * A screen that shows a list of strings loaded from a string-array resource, with two flag images,
 * both chosen by the index `position`. onCreate fills the adapter from index 0, then receiveIntent
 * takes the real index from the launching intent and refills the same adapter. The plus and minus
 * buttons reload the list and flags and update `country_index`. The row click handler reads
 * `country_index` and either opens Text_Content_Activity or offers PurchaseActivityT. A single
 * MediaPlayer field is swapped on each button press.
 */
package com.app.weapons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

import java.util.Arrays

class Sel_technica : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {


    /**
     * Holds the one active sound. Each button press releases the old player before creating a new
     * one, and onDestroy releases the last.
     */
    var mPlayer: MediaPlayer? = null

    private var im_Country: ImageView? = null
    private var im_Country2: ImageView? = null
    private var im_zamok: ImageView? = null
    private var list: ListView? = null
    private var adapter: ArrayAdapter<String>? = null

    private var toolbar: Toolbar? = null
    private lateinit var array: Array<String>

    private var activity: Activity? = null
    private var context: Context? = null
    private var category: Int = 0
    private var position: Int = 0
    /**
     * Set by receiveIntent and both buttons, and compared with 11 in the row click handler to
     * decide whether a row is locked.
     */
    internal var country_index = 0

    //массив флагов
    private val array_flag_img = intArrayOf(
        R.drawable.flag_sovet
    )

    //массив стран(имя файла,флаг)
    private val array_sel_mashine = intArrayOf(
        R.array.weap_deu, R.drawable.flag_avstria
    )
    //массив стран(имя файла)
    private val array_sel_weap = intArrayOf(
        R.array.tech_ussr

    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sel_weapons)
        activity = this
        list = findViewById(R.id.list_weap)
        // Uses the field default of 0, because receiveIntent only sets the real index later.
        array = resources.getStringArray(array_sel_weap[position])
        im_zamok = findViewById(R.id.image_zamok)
        im_Country = findViewById(R.id.image_count_weap)
        im_Country2 = findViewById(R.id.image_count_weap2)

        mPlayer = MediaPlayer.create(this, R.raw.sound_weapons_deploy3)

        // The array is copied into an ArrayList because the adapter's clear and addAll need a
        // growable backing list. The fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on clear.
        adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList(Arrays.asList(*array)))

        list?.adapter = adapter
        //скрываем системный ActionBar
        supportActionBar!!.hide()

        init()

        mPlayer!!.start()


        list?.onItemClickListener = object : AdapterView.OnItemClickListener {
            // This `position` parameter is the tapped row and shadows the field. It is sent as
            // "position2", while "country2" is always 20.
            override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                val intent = Intent(this@Sel_technica, Text_Content_Activity::class.java)
                intent.putExtra("country2", 20)
                intent.putExtra("position2", position)

                // For example, `country_index` 11 with no stored purchase shows the Snackbar and
                // opens nothing, while `country_index` 10 opens the content screen.
                if (country_index >= 11 && !purchaseValueFromPref) {

                    Snackbar.make(view, R.string.alert_for_purchase, Snackbar.LENGTH_LONG)
                        .setTextColor(Color.WHITE)
                        .setAction("Ок", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent(this@Sel_technica, PurchaseActivityT::class.java)
                                startActivity(intent)
                            }
                        })
                        .setDuration(4000)
                        .show()
                } else
                    startActivity(intent)
            }
        }
        // Runs last because it dereferences the adapter and image views with !!, so these must
        // already exist.
        receiveIntent()
    }

    private fun receiveIntent() {
        // A missing extra falls back to 0.
        category = intent.getIntExtra("category", 0)
        position = intent.getIntExtra("country", 0) //получаем страну
        // country_index follows the selected country and decides below whether rows are locked.
        country_index = position

        // `position` must be a valid index into both array_flag_img and array_sel_weap, or the
        // lookup throws.
        im_Country!!.setImageResource(array_flag_img[position])//получаем флаг
        im_Country2!!.setImageResource(array_flag_img[position])
        array = resources.getStringArray(array_sel_weap[position])

        adapter!!.clear()
        adapter!!.addAll(*array)
        adapter!!.notifyDataSetChanged()

    }


    /**
     * Starts one shared animation on five views, so they all play it together.
     */
    private fun init() {

        //анимация кнопок
        val animation = AnimationUtils.loadAnimation(
            getApplicationContext(),
            R.anim.alpha_anim2
        )
        val image = findViewById<View>(R.id.imageView2)

        val count_anim = findViewById<View>(R.id.image_count_weap)
        val count_anim2 = findViewById<View>(R.id.image_count_weap2)
        val count_plus = findViewById<View>(R.id.count_plus)
        val count_minus = findViewById<View>(R.id.count_minus)

        image.startAnimation(animation)
        count_anim.startAnimation(animation)
        count_plus.startAnimation(animation)
        count_minus.startAnimation(animation)
        count_anim2.startAnimation(animation)

    }

    private fun getPreferenceObject(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        return getApplicationContext().getSharedPreferences("MyPref", 0)
    }


    /**
     * Reads the stored flag on every access, defaulting to false if it was never written. A
     * purchase saved elsewhere therefore applies on the next row tap.
     */
    internal val purchaseValueFromPref: Boolean
        get() = getPreferenceObject().getBoolean("com.app.weapons", false)


    fun onClick_plus(view: View) {
        // Releasing first keeps only one player alive when the button is pressed repeatedly.
        mPlayer?.release()
        mPlayer = MediaPlayer.create(this, R.raw.pistol_cocking2)
        mPlayer?.start()

        var currentPosition = position

        //анимация кнопок
        val animation = AnimationUtils.loadAnimation(
            getApplicationContext(),
            R.anim.key_anim
        )

        val count = findViewById<View>(R.id.count_plus)
        count.startAnimation(animation)

        // position is not advanced here. At 0 the same entry reloads and country_index becomes
        // 1.
        if (currentPosition <= 0) {

            array = resources.getStringArray(array_sel_weap[position])

            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])

            adapter!!.clear()
            adapter!!.addAll(*array)
            adapter!!.notifyDataSetChanged()
            country_index = position + 1
        }
    }

    /**
     * Steps back one index only when `position` is at least 1. For example, 3 becomes 2, and the
     * list, flags and `country_index` all switch to entry 2. At 0 only the sound and animation
     * run.
     */
    fun onClick_minus(view: View) {
        var currentPosition = position
        //анимация кнопок
        val animation = AnimationUtils.loadAnimation(
            getApplicationContext(),
            R.anim.key_anim
        )

        val count = findViewById<View>(R.id.count_minus)
        count.startAnimation(animation)

        mPlayer?.release()
        mPlayer = MediaPlayer.create(this, R.raw.pistol_cocking2)
        mPlayer?.start()
        if (currentPosition >= 1) {
            position = position - 1
            currentPosition = currentPosition - 1

            array = resources.getStringArray(array_sel_weap[position])

            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])

            adapter!!.clear()
            adapter!!.addAll(*array)
            adapter!!.notifyDataSetChanged()
            // Here country_index equals the new position.
            country_index = currentPosition
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Frees the player before the activity is torn down.
        mPlayer?.release()
        super.onDestroy()
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false reports the menu item as not handled.
        return false
    }


}
