/*
 * Shows the weapon list for one of sixteen countries, with its flag drawn in two image views, and
 * lets the user step between countries with plus and minus buttons that wrap around at both ends.
 * onCreate builds the list adapter, then receiveIntent switches to the country passed in the
 * intent. The plus/minus handlers and receiveIntent keep position, country_index, both flag images
 * and the adapter contents in step. Tapping a row opens a detail activity chosen by the app_lang
 * string, unless the country index is 11 or higher and no purchase flag is stored; in that case a
 * dialog offers purchase or a rewarded ad. Watching that ad to its dismissal sets reward and opens
 * the detail activity.
 */
package com.app.weapons

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

/**
 * Log tag shared by every Log call in this class except the reward callback, which uses the
 * literal "TAG".
 */
const val TAG = "MainActivity"
/**
 * Rewarded ad unit passed to RewardedAd.load.
 */
const val AD_UNIT_ID_REW = "ca-app-pub-0000000000000000/0000000000"

class Sel_veapons : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener{


    private var im_Country: ImageView? = null
    private var im_Country2: ImageView? = null
    /**
     * Lock icon, made visible by the plus/minus handlers when the current country needs a
     * purchase.
     */
    private var im_zamok: ImageView? = null
    private lateinit var array: Array<String>
    private var adapter: ArrayAdapter<String>? = null

    private var updateDialog: AlertDialog? = null
    private var category: Int = 0
    /**
     * Current country index into array_sel_weap and array_flag_img; valid range 0..15.
     */
    private var position: Int = 0

    private var list: ListView? = null
    /**
     * Passed to both detail activities as the "reward" extra; it becomes true only after a
     * rewarded ad is dismissed and is never reset in this class.
     */
    private var reward: Boolean = false
    private var toolbar: Toolbar? = null
    private var context: Context? = null
    private var activity: Activity? = null


    /**
     * Sixteen string-array resources, one per country, in the same order as array_flag_img, so one
     * index picks both the list and the flag.
     */
    private val array_sel_weap = intArrayOf(
        R.array.weap_australia, R.array.weap_avstria, R.array.weap_avs_veng,
        R.array.weap_belgia, R.array.weap_britan, R.array.weap_vengria, R.array.weap_deu,
        R.array.weap_ispania, R.array.weap_italy, R.array.weap_poland,
        R.array.weap_ussr, R.array.weap_usa, R.array.weap_fin, R.array.weap_france, R.array.weap_chehosl, R.array.weap_japan
    )
    private val array_flag_img = intArrayOf(
        R.drawable.avstral, R.drawable.flag_avstria, R.drawable.flag_avstro_vengriya,
        R.drawable.flag_belgia, R.drawable.flag_brit, R.drawable.flag_vengriya, R.drawable.flag_germanii,
        R.drawable.flag_spain, R.drawable.flag_italia, R.drawable.flag_poland,
        R.drawable.flag_sovet, R.drawable.flag_usast, R.drawable.flag_finl, R.drawable.flag_france,
        R.drawable.flag_chech, R.drawable.flag_japan
    )

    private val array_sel_mashine = intArrayOf(R.array.weap_deu, R.drawable.flag_avstria)
    var selected_row = 0

    /**
     * Index sent as the "country2" extra and used for the purchase gate.
     */
    private var country_index: Int = 0

    override fun onResume() {
        super.onResume()
    }


    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sel_weapons)

        activity = this

        // Initializes the ads SDK before loadRewardedAd can request an ad.
        MobileAds.initialize(this@Sel_veapons) { }


        list = findViewById(R.id.list_weap)
        // Fills the list for index 0 first; receiveIntent later replaces it with the country from
        // the intent.
        array = resources.getStringArray(array_sel_weap[position])

        im_zamok = findViewById(R.id.image_zamok)
        im_Country = findViewById(R.id.image_count_weap)
        im_Country2 = findViewById(R.id.image_count_weap2)
        // The adapter is backed by a copied ArrayList because asList gives a fixed-size list, and
        // clear and addAll would then throw UnsupportedOperationException.
        adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            ArrayList(array.asList())
        )

        list?.adapter = adapter




        // Read once here; the click listener compares it to "eng".
        val lang = getString(R.string.app_lang)
        supportActionBar!!.hide()

        init()
        // Non-purchasers get an ad preloaded so the dialog's watch-ads button has one ready.
        if(!getPurchaseValueFromPref()){
            loadRewardedAd()
        }




        list?.onItemClickListener =

            AdapterView.OnItemClickListener { parent, view, position2, id ->

                selected_row  = position2

                Log.d(TAG, "onclick index "+country_index+" selected_row "+selected_row)
                // Countries 11..15 are locked without a purchase, so index 12 with no stored flag
                // shows the dialog and a snackbar instead of opening the detail screen.
                if(country_index>=11 && !getPurchaseValueFromPref()){


                        onAlertDialog()

                        Snackbar.make(
                            view,
                            R.string.alert_for_purchase,
                            Snackbar.LENGTH_LONG
                        )
                            .setTextColor(Color.WHITE)
                            .setAction(""){}
                            .setDuration(4000).show()



                }else{
                    // "eng" opens WebActivity; any other value opens Text_Content_Activity.
                    if (lang == "eng") {
                        startweb()
                    } else {
                        start()
                    }
                }




            }



        // Runs after the adapter and listener are set up, so the index-0 list filled above is
        // replaced by the intent's country.
        receiveIntent()
    }


    private fun start() {
        // The detail screen gets the country, the tapped row and the reward flag.
        val intent = Intent(this, Text_Content_Activity::class.java)
        intent.putExtra("country2", country_index)
        intent.putExtra("position2", selected_row)
        Log.d(TAG, "start index "+country_index+" selected_row "+selected_row)
        intent.putExtra("reward", reward)
        startActivity(intent)

    }
    private fun startweb() {
        // Sends the same extras as start but targets WebActivity.
        val intent = Intent(this, WebActivity::class.java)

        intent.putExtra("country2", country_index)
        intent.putExtra("position2", selected_row)
        Log.d(TAG, "start index "+country_index+" selected_row "+selected_row)
        intent.putExtra("reward", reward)
        startActivity(intent)
    }

    private fun receiveIntent() {
        // Both extras default to 0 when absent.
        category = intent.getIntExtra("category", 0)
        position = intent.getIntExtra("country", 0)

        // country_index mirrors position here and in both +/- handlers.
        country_index = position


        // The "country" extra must be 0..15, or indexing the resource arrays throws.
        im_Country!!.setImageResource(array_flag_img[position])
        im_Country2!!.setImageResource(array_flag_img[position])

        array = resources.getStringArray(array_sel_weap[position])
        // Refills the shared adapter in place, which keeps the list's click listener attached.
        adapter!!.clear();
        adapter!!.addAll(*array);
        adapter!!.notifyDataSetChanged();






    }

    private fun getPreferenceObject(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, so the "MyPref" file is readable only by this app.
        return applicationContext.getSharedPreferences("MyPref", 0)
    }

    private fun getPreferenceEditObject(): SharedPreferences.Editor {
        val pref = applicationContext.getSharedPreferences("MyPref", 0)
        return pref.edit()
    }

    private fun getPurchaseValueFromPref(): Boolean {
        // The purchase flag defaults to false, so a fresh install sees the lock.
        return getPreferenceObject().getBoolean("com.app.weapons", false)
    }

    private fun savePurchaseValueToPref(value: Boolean) {
        // commit writes synchronously, so the next getPurchaseValueFromPref call sees the new
        // value.
        getPreferenceEditObject().putBoolean("com.app.weapons", value).commit()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Returning false means no navigation item is shown as selected.
        return false
    }




    ////////////////// PLUS MINUS////////////////////////

    private fun init() {
        // Runs the entrance animation once on the decoration, both flags and both buttons.
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.alpha_anim2)
        val image = findViewById<View>(R.id.imageView2)

        val im_Country = findViewById<View>(R.id.image_count_weap)
        val im_Country2 = findViewById<View>(R.id.image_count_weap2)
        val mplus = findViewById<View>(R.id.count_plus)
        val mminus = findViewById<View>(R.id.count_minus)
        image.startAnimation(animation)
        im_Country.startAnimation(animation)
        mplus.startAnimation(animation)
        mminus.startAnimation(animation)
        im_Country2.startAnimation(animation)


    }

    fun onClick_plus(view: View) {


        // Both branches below test the value captured before any change, so only one runs: 14
        // moves to 15, while 15 wraps to 0 instead of going on to 16.
        val pos = position
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.key_anim)
        val mplus = findViewById<View>(R.id.count_plus)

        mplus.startAnimation(animation)

        // For example, from pos 3 this moves to 4 and reloads that country's list and flags.
        if (pos <= 14) {
            position  = pos + 1
            country_index = position
            array = resources.getStringArray(array_sel_weap[position])
            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])
            adapter!!.clear();
            adapter!!.addAll(*array);
            adapter!!.notifyDataSetChanged();
        }
        // wrap around from the last country to the first
        if (pos == 15) {

            position = 0
            array = resources.getStringArray(array_sel_weap[position])
            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])
            adapter!!.clear();
            adapter!!.addAll(*array);
            adapter!!.notifyDataSetChanged();
            country_index = 0
        }
        // Updates the lock icon after each step; going from 10 to 11 shows it for a non-purchaser.
        if(country_index >= 11 && !getPurchaseValueFromPref()){
                im_zamok!!.visibility = View.VISIBLE
        }else{
            im_zamok!!.visibility = View.GONE
        }

    }

    fun onClick_minus(view: View) {
        // Captured for the same reason as pos in onClick_plus: 1 moves to 0, and only 0 wraps to
        // 15.
        val i = position
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.key_anim)
        val mminus = findViewById<View>(R.id.count_minus)
        mminus.startAnimation(animation)
        // For example, from i 5 this moves to 4.
        if (i >= 1) {
            position = i - 1
            country_index = position
            array = resources.getStringArray(array_sel_weap[position])
            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])
            adapter!!.clear();
            adapter!!.addAll(*array);
            adapter!!.notifyDataSetChanged();
        }
        // wrap around from the first country to the last
        if (i == 0) {
            position = 15
            array = resources.getStringArray(array_sel_weap[position])
            im_Country!!.setImageResource(array_flag_img[position])
            im_Country2!!.setImageResource(array_flag_img[position])
            adapter!!.clear();
            adapter!!.addAll(*array);
            adapter!!.notifyDataSetChanged();
            country_index = 15
        }

        // Same lock rule as the plus handler; wrapping from 0 to 15 shows the lock for a
        // non-purchaser.
        if(country_index >= 11 && !getPurchaseValueFromPref()){
                im_zamok!!.visibility = View.VISIBLE
        }else{
            im_zamok!!.visibility = View.GONE
        }

    }

    /////////////////////////////////////////////////////

    private fun onAlertDialog() {
        if (!getPurchaseValueFromPref()) {
            // Requests a new ad if none is held; the load is asynchronous, so it may not be ready
            // when the watch-ads button is pressed.
            loadRewardedAd()

            val builder = AlertDialog.Builder(this)

            builder.setIcon(R.drawable.ic_alert)
            builder.setTitle(getString(R.string.warning))
            // Skip only closes the dialog, support opens PurchaseActivityT, and watch-ads calls
            // showRewardedVideo.
            builder.setMessage(getString(R.string.warning_txt))
                .setNeutralButton(getString(R.string.skip)) { dialog, which ->
                }
                .setPositiveButton(getString(R.string.support)) { dialog, which ->
                    val intent = Intent(this, PurchaseActivityT::class.java)
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.watch_ads)) { dialog, which ->
                    showRewardedVideo()
                }
                .show()

                }
            }

    private var mRewardedAd: RewardedAd? = null
    private var mIsLoading = false


    private fun loadRewardedAd() {
        // Loads only when no ad is held, because a loaded ad is kept until it is shown or fails to
        // show.
        if (mRewardedAd == null) {
            mIsLoading = true
            var adRequest:AdRequest = AdRequest.Builder().build()

            RewardedAd.load(this, AD_UNIT_ID_REW, adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(TAG, adError.message)
                        mIsLoading = false
                        // After a load failure no ad is held, so the next loadRewardedAd call
                        // tries again.
                        mRewardedAd = null
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Log.d(TAG, "Ad was loaded.")
                        // Kept until showRewardedVideo uses it.
                        mRewardedAd = rewardedAd
                        mIsLoading = false
                    }
                })
        }
    }


    private fun showRewardedVideo() {
        // With no loaded ad, both safe calls do nothing, so the button has no effect.
        mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.")
                mRewardedAd = null


                // The flag is set on dismissal rather than in the earned-reward callback below, so
                // closing the ad counts as watching it.
                reward = true

                startrew()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(TAG, "Ad failed to show.")
                // The ad is dropped so the next dialog loads a new one.
                mRewardedAd = null
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
            }
        }
        // The earned-reward callback only logs; opening the detail screen happens on dismissal.
        mRewardedAd?.show(this) { rewardItem ->
            Log.d("TAG", "User earned the reward.")
        }
    }

    private  fun startrew(){
        // Unlike the click listener, only "ru" and "eng" open a screen here; any other value opens
        // nothing.
        val lang = getString(R.string.app_lang)
        if (lang == "ru") {
            start()
        } else if (lang == "eng") {
            startweb()
        }

    }

}
