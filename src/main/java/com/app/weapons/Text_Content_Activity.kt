/*
 * Shows one entry's text and picture, chosen by a country code and a position read from the
 * launching Intent, and shows ads unless a purchase flag is stored. onCreate inflates the layout
 * and binds the views, receiveIntent fills them, and then the banner is either hidden or loaded
 * together with an interstitial through loadAd. The interstitial is shown from onBackPressed
 * through showInterstitial, and dismissing it triggers loadAd again, so mInterstitialAd is the
 * state shared by the load and show paths. Tapping the picture opens ActivityZoom with the same
 * country and position.
 */
package com.app.weapons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Top-level constant, visible across the package, passed by loadAd to InterstitialAd.load as the
 * ad unit to request.
 */
const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

class Text_Content_Activity() : AppCompatActivity(), View.OnClickListener {
    private var activity: Activity? = null
    private var context: Context? = null
    private var toolbar: Toolbar? = null
    /**
     * Set in receiveIntent from the "country2" extra; it picks which pair of arrays is read, and
     * onClick forwards it to ActivityZoom.
     */
    private var country = 0
    /**
     * Index into both arrays of the chosen pair, read from the "position2" extra and forwarded by
     * onClick along with country.
     */
    private var position = 0
    /**
     * Read from the "reward" extra; when true, onBackPressed skips the interstitial even for users
     * without the purchase flag.
     */
    private var reward = false
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so showInterstitial only shows a ready ad, and only once.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var mAdView: AdView
    private var backPressedTime: Long = 0
    private lateinit var iContent: ImageView
    private var logoImage: ImageView? = null
    private var bAnim: TextView? = null
    private var logoAnim: Animation? = null
    private var buttonLogoAnim: Animation? = null
    private var mAdIsLoading = false
    private lateinit var  text_content:TextView

    /**
     * Each country has two parallel arrays, one of string resources and one of drawables, and both
     * are read with the same position. They must keep the same order and length. For example,
     * country 0 with position 1 gives R.string.austen together with R.drawable.australia_austen.
     * In most pairs, index 0 is the history entry.
     */
    private val array_australia = intArrayOf(
        R.string.avstralia_hist,
        R.string.austen,
        R.string.ouen
    )
    private val array_image_australia = intArrayOf(
        R.drawable.avstralia_hist,
        R.drawable.australia_austen, R.drawable.owen
    )

    private val array_avstria = intArrayOf(
        R.string.avstria_hist,
        R.string.SteyrM1912,
        R.string.Steyr_S1_100
    )
    private val array_image_avstria = intArrayOf(
        R.drawable.avstria_ww2, R.drawable.steyr_m1912,
        R.drawable.steyr_solothurn100
    )

    private val array_avstro_veng = intArrayOf(
        R.string.avstro_veng_hist,
        R.string.SteyrM1895,
        R.string.swarzloze
    )
    private val array_image_avstroveng = intArrayOf(
        R.drawable.avstria_ww2, R.drawable.steyr_m1895,
        R.drawable.swarzloze
    )

    private val array_belgia = intArrayOf(
        R.string.hist_belgia,
        R.string.Browning_Hi_Power,
        R.string.fn_1910
    )
    private val array_image_belgia = intArrayOf(
        R.drawable.hist_belg,
        R.drawable.hi_power, R.drawable.fn_1910
    )

    /**
     * Eight entries in each of the two arrays, so valid positions for country 4 are 0 to 7.
     */
    private val array_eng = intArrayOf(
        R.string.hist_eng,
        R.string.Bren,
        R.string.Lanchester_mk_1,
        R.string.Lee_Enfield_No4_Mk1,
        R.string.STEN,
        R.string.Vikkers,
        R.string.Webley,
        R.string.Enfild
    )
    private val array_image_eng = intArrayOf(
        R.drawable.hist_eng, R.drawable.bren, R.drawable.lanchester,
        R.drawable.lee_enfild, R.drawable.sten_gun,
        R.drawable.vickers, R.drawable.webley, R.drawable.enfield
    )

    private val array_hung = intArrayOf(
        R.string.hist_hung,
        R.string.Kiraly
    )
    private val array_image_hung = intArrayOf(
        R.drawable.hist_hung,
        R.drawable.kiraly_39m_1
    )

    /**
     * Twenty-five entries in each of the two arrays. Position 19 gives R.string.StG_44 with
     * R.drawable.stg44_, and position 0 gives the history entry.
     */
    private val array_deu = intArrayOf(
        R.string.deu_hist,
        R.string.FG_42,
        R.string.Gewehr41,
        R.string.Gewehr43,
        R.string.MauserC96,
        R.string.MauserM1910,
        R.string.Mauser_98k,
        R.string.MauserHSc,
        R.string.MG_08,
        R.string.MG_13,
        R.string.MG_15,
        R.string.MG_34,
        R.string.MG_42,
        R.string.MP18,
        R.string.MP28,
        R.string.MP35,
        R.string.MP38_40,
        R.string.MP_3008,
        R.string.sauer38h,
        R.string.StG_44,
        R.string.StG_45M,
        R.string.Volkssturmgewehr1_5,
        R.string.walther38,
        R.string.WaltherPP,
        R.string.lugera
    )
    private val array_image_deu = intArrayOf(
        R.drawable.ww2_deu, R.drawable.fg42,
        R.drawable.gewehr41, R.drawable.gewehr43, R.drawable.mauser_c96, R.drawable.mauser_m1910, R.drawable.mauser98k,
        R.drawable.mauser_hsc, R.drawable.mg08_15, R.drawable.mg13_16, R.drawable.mg15, R.drawable.mg34,
        R.drawable.mg42, R.drawable.mp18, R.drawable.mp28, R.drawable.mp35, R.drawable.mp40,
        R.drawable.mp_3008, R.drawable.sauer_38h, R.drawable.stg44_, R.drawable.stg45, R.drawable.volkssturmgewehr_1_5,
        R.drawable.walther_p38, R.drawable.walther_pp, R.drawable.lugera
    )

    private val array_spain = intArrayOf(
        R.string.hist_spain,
        R.string.Astra_600
    )
    private val array_image_spain = intArrayOf(
        R.drawable.hist_spain,
        R.drawable.astra_600
    )

    private val array_italy = intArrayOf(
        R.string.hist_italy,
        R.string.Beretta_M1923,
        R.string.Beretta_M1934,
        R.string.Beretta_MAB_38,
        R.string.Breda_30,
        R.string.FIAT_Revelli_M1914
    )
    private val array_image_italy = intArrayOf(
        R.drawable.hist_italy, R.drawable.m1923,
        R.drawable.m1934, R.drawable.beretta_mab38, R.drawable.breda_30s,
        R.drawable.fiat_revelli
    )

    private val array_pol = intArrayOf(
        R.string.hist_poland,
        R.string.Ckm_wz30,
        R.string.Vis_35
    )
    private val array_image_pol = intArrayOf(
        R.drawable.hist_pol, R.drawable.wz30,
        R.drawable.vis35
    )

    /**
     * Eighteen entries in each of the two arrays, read for country 10.
     */
    private val array_ussr = intArrayOf(
        R.string.ussr_hist,
        R.string.vint_simonova,
        R.string.vint_mosina,
        R.string.dk,
        R.string.dp,
        R.string.ds,
        R.string.dt,
        R.string.dsk,
        R.string.pk,
        R.string.tt33,
        R.string.ppd_deg,
        R.string.pps_sud,
        R.string.ppspag_shpagina,
        R.string.p_maxima,
        R.string.rev_nagana,
        R.string.vint_tokareva,
        R.string.vint_simonova,
        R.string.sg_43
    )
    private val array_image_ussr = intArrayOf(
        R.drawable.ussr_ww2,
        R.drawable.avs_36, R.drawable.vintovki_mosina, R.drawable.dk, R.drawable.dyagtereva_pehotnyy_pulemet,
        R.drawable.ds39, R.drawable.dt29, R.drawable.dshk, R.drawable.tk_korovina, R.drawable.tt, R.drawable.ppd,
        R.drawable.pps, R.drawable.ppsh2, R.drawable.maxim, R.drawable.nagan, R.drawable.tokareva_svt,
        R.drawable.sks004, R.drawable.sg43
    )

    private val array_usa = intArrayOf(
        R.string.usa_hist,
        R.string.Colt1903,
        R.string.colt_br_M1911,
        R.string.M1Carbine,
        R.string.M1Garand,
        R.string.M1917,
        R.string.M3,
        R.string.ReisingM50,
        R.string.Sw10,
        R.string.Springfield_M1903,
        R.string.UDM42,
        R.string.BrM1917,
        R.string.BrM1919,
        R.string.BrM2,
        R.string.pp_tompsona,
    )
    private val array_image_usa = intArrayOf(
        R.drawable.usa_ww2, R.drawable.colt,
        R.drawable.colt_1911, R.drawable.m1carbine, R.drawable.m1_garand, R.drawable.m1917, R.drawable.m3,
        R.drawable.m50, R.drawable.sw10, R.drawable.m1903, R.drawable.mg42, R.drawable.browningm1917,
        R.drawable.br_m919, R.drawable.m2_brauning, R.drawable.pp_thompson
    )

    private val array_fin = intArrayOf(
        R.string.hist_fin,
        R.string.Lahti_Saloranta_M26,
        R.string.M32_33,
        R.string.Suomi
    )
    private val array_image_fin = intArrayOf(
        R.drawable.hist_fin, R.drawable.m26, R.drawable.m32,
        R.drawable.suomi
    )

    private val array_fra = intArrayOf(
        R.string.hist_france,
        R.string.Model_1915,
        R.string.MAB_Model_D,
        R.string.MAS_36,
        R.string.MAS_38,
        R.string.Reibel,
        R.string.Bertie_vintovka
    )
    private val array_image_fra = intArrayOf(
        R.drawable.hist_france,
        R.drawable.m1915, R.drawable.mab_model_d, R.drawable.mas_36, R.drawable.mas38, R.drawable.reibel,
        R.drawable.bertie
    )

    /**
     * Unlike most pairs, this one begins directly with a weapon, so position 0 for country 14
     * shows ZBvz26 rather than a history text.
     */
    private val array_cheh = intArrayOf(
        R.string.ZBvz26,
        R.string.ZK_383,
        R.string.Vz24vint,
        R.string.Vz24pist,
        R.string.Vz27pist
    )
    private val array_image_cheh = intArrayOf(
        R.drawable.zb_26,
        R.drawable.zk_383, R.drawable.vz24_vint, R.drawable.vz24_pist, R.drawable.vz27
    )

    private val array_japan = intArrayOf(
        R.string.jap_hist,
        R.string.type38,
        R.string.type97,
        R.string.type11,
        R.string.type99,
        R.string.type26,
        R.string.type1,
        R.string.type14,
        R.string.type94
    )
    private val array_image_japan = intArrayOf(
        R.drawable.japan_hist, R.drawable.type_38,
        R.drawable.type_97, R.drawable.type_11, R.drawable.type_99, R.drawable.type_26, R.drawable.type_1,
        R.drawable.type_14, R.drawable.type_94
    )

    /**
     * Selected by country code 20, which is handled by the separate check after the when block,
     * not by one of its branches.
     */
    private val array_tech_ussr = intArrayOf(
        R.string.katusha,
        R.string.ba_64,
        R.string.gaz_aa_polutorka,
        R.string.gaz64,
        R.string.m72_motorcycle,
        R.string.br_5
    )
    private val array_image_tech_ussr = intArrayOf(
        R.drawable.katusha, R.drawable.ba_64,
        R.drawable.gaz_aa, R.drawable.gaz_64, R.drawable.m_72, R.drawable.br5
    )


    /**
     * Order matters here. setContentView must run before findViewById, and text_content and
     * iContent must be assigned before receiveIntent, which writes to both. Reading a lateinit view
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The completion listener is empty, so the banner and interstitial requests below are sent
        // without waiting for initialization to finish.
        MobileAds.initialize(this) { }
        activity = this
        setContentView(R.layout.text_content)
        text_content=findViewById(R.id.text_weaponsinfo)
        // The !! assumes the theme supplies an action bar; without one, this line throws a
        // NullPointerException.
        supportActionBar!!.hide()
        iContent=findViewById(R.id.logo_info)
        // The activity itself is the listener, and onClick dispatches on the view id.
        iContent.setOnClickListener(this)

        receiveIntent()

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        // When the purchase flag is set, the banner is removed from the layout (GONE takes no
        // space) and no interstitial is requested, so mInterstitialAd stays null and a back press
        // shows nothing.
        if (purchaseValueFromPref) {
            mAdView.visibility = View.GONE
        } else {
            mAdView.loadAd(adRequest)
            loadAd()
        }


    }

    /**
     * The getter opens the preferences on each access instead of caching them, so a flag written
     * while this screen is open is seen on the next check.
     */
    private val preferenceObject: SharedPreferences
        get() = applicationContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
    /**
     * A missing key reads as false, which means ads are shown.
     */
    private val purchaseValueFromPref: Boolean
        get() = preferenceObject.getBoolean("com.app.weapons", false)

    private fun receiveIntent() {
        // Missing extras default to 0, so an Intent without them shows Australia's history entry.
        country = intent.getIntExtra("country2", 0)
        position = intent.getIntExtra("position2", 0)
        reward=intent.getBooleanExtra("reward", false)

        // Codes 0 to 15 each map to one pair of arrays. position must be below that pair's length,
        // or the array read throws ArrayIndexOutOfBoundsException. Any code with no branch here,
        // other than 20, leaves both views as the layout defines them.
        when (country) {
            0->{
                iContent.setImageResource(array_image_australia[position])
                text_content.setText(array_australia[position])
            }
            1->{
                iContent.setImageResource(array_image_avstria[position])
                text_content.setText(array_avstria[position])
            }
            2->{
                iContent.setImageResource(array_image_avstroveng[position])
                text_content.setText(array_avstro_veng[position])
            }
            3->{
                iContent.setImageResource(array_image_belgia[position])
                text_content.setText(array_belgia[position])
            }
            4->{
                iContent.setImageResource(array_image_eng[position])
                text_content.setText(array_eng[position])
            }
            5->{
                iContent.setImageResource(array_image_hung[position])
                text_content.setText(array_hung[position])
            }
            6->{
                // From this branch on, the text is set before the image; the two calls are
                // independent, so the order has no visible effect.
                text_content.setText(array_deu[position])
                iContent.setImageResource(array_image_deu[position])
            }
            7->{
                text_content.setText(array_spain[position])
                iContent.setImageResource(array_image_spain[position])
            }
            8->{
                text_content.setText(array_italy[position])
                iContent.setImageResource(array_image_italy[position])
            }
            9->{
                text_content.setText(array_pol[position])
                iContent.setImageResource(array_image_pol[position])
            }
            10->{
                text_content.setText(array_ussr[position])
                iContent.setImageResource(array_image_ussr[position])
            }
            11->{
                text_content.setText(array_usa[position])
                iContent.setImageResource(array_image_usa[position])
            }
            12->{
                text_content.setText(array_fin[position])
                iContent.setImageResource(array_image_fin[position])
            }
            13->{
                text_content.setText(array_fra[position])
                iContent.setImageResource(array_image_fra[position])
            }
            14->{
                text_content.setText(array_cheh[position])
                iContent.setImageResource(array_image_cheh[position])
            }
            15->{
                text_content.setText(array_japan[position])
                iContent.setImageResource(array_image_japan[position])
            }
        }
        // This check runs after the when block, and the when has no branch for 20, so only this
        // block fills the views for that code.
        if (country==20){
            text_content.setText(array_tech_ussr[position])
            iContent.setImageResource(array_image_tech_ussr[position])
        }

    }


    /**
     * Requests a single interstitial. The result arrives later on the callback, and only then is
     * mInterstitialAd set, so a back press before the load completes finds null and shows nothing.
     */
    private fun loadAd() {

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,
            AD_UNIT_ID,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // On a failed load the reference is cleared and no new request is made here, so no
                // interstitial is available for the rest of this screen's life.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    mInterstitialAd = null
                    mAdIsLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    // Stores the ready ad so that showInterstitial can find it on the next back
                    // press.
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false

                }
            }
        )
    }

    /**
     * Attaches a FullScreenContentCallback before calling show, so that dismissal and show
     * failures are both observed. Dismissal starts a fresh loadAd, which keeps one ad ready for
     * the next show.
     */
    private fun showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {

            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "Ad was dismissed.")
                    // Cleared before reloading so the same ad object is never shown a second time.
                    mInterstitialAd = null

                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.")
                    // Cleared on a show failure as well, but no reload is started on this path,
                    // unlike the dismissal path above.
                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(TAG, "Ad showed fullscreen content.")

                }
            }
            // show takes this activity as the host for the full-screen ad.
            mInterstitialAd?.show(this)
        }
    }

    /**
     * Only the picture is handled. It sends the extras under the keys "country3" and "position3",
     * which are different from the "country2" and "position2" keys this screen reads.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.logo_info->{
                val intent1 = Intent(this@Text_Content_Activity, ActivityZoom::class.java)
                intent1.putExtra("country3", country)
                intent1.putExtra("position3", position)
                startActivity(intent1)
            }
        }

    }

    override fun onBackPressed() {

        // The interstitial is attempted only when the purchase flag is unset and the reward extra
        // was false or absent.
        if (!purchaseValueFromPref && reward==false ){
            showInterstitial()

        }
        // This runs right after the show request, without waiting for the ad to be dismissed, so
        // the activity starts closing while the ad is displayed.
        super.onBackPressed()

    }


    companion object {

        /**
         * Log tag used by the load and show callbacks.
         */
        private const val TAG = "Text_content_Activity"
    }
}
