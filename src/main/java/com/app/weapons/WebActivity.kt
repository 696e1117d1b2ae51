/*
 * Shows a bundled HTML page in a WebView, chosen by two int extras, and monetises it with ads
 * unless a purchase flag is set. The flag is a boolean under key "com.app.weapons" in the "MyPref"
 * preferences. Without it, the banner loads and loadAd starts fetching an interstitial into
 * mInterstitialAd. Pressing Back calls showInterstitial, which shows that ad only if the load has
 * already finished. After the ad is dismissed, the next one is loaded.
 */
package com.app.weapons

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

const val AD_UNIT_ID_ENG = "ca-app-pub-0000000000000000/0000000000"
class WebActivity : AppCompatActivity() {

    /**
     * Set by the load callback and read by showInterstitial; null means no ad is ready, so Back
     * shows nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mAdIsLoading: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity)

        val web_view = findViewById<WebView>(R.id.Web_view)
        web_view.settings.builtInZoomControls = true
        web_view.settings.displayZoomControls = false

        val  adView = findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()

        var country = intent.getIntExtra("country2", 0)
        var position = intent.getIntExtra("position2", 0)
        web_view.loadUrl("file:///android_asset/" + country + "_" + "eng" + "_" + position + ".html")

        // Purchased users get the banner hidden and no interstitial load, so mInterstitialAd stays
        // null for them.
        if (getPurchaseValueFromPref()){
            adView.visibility = View.GONE
        }else{
            adView.loadAd(adRequest)
            loadAd()
        }

    }

    private fun getPreferenceObject(): SharedPreferences {
        return applicationContext.getSharedPreferences("MyPref", 0)
    }

    /**
     * A missing key reads as false, which counts as not purchased; MyAdapter reads the same key.
     */
    private fun getPurchaseValueFromPref(): Boolean {
        return getPreferenceObject().getBoolean("com.app.weapons", false)
    }

    private fun loadAd() {
        var adRequest = AdRequest.Builder().build()
        // Loading is asynchronous, and the result arrives in exactly one of these callbacks, which
        // set or clear mInterstitialAd.
        InterstitialAd.load(this,AD_UNIT_ID_ENG, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("MainActivity", adError.message)
                mInterstitialAd = null
                mAdIsLoading = false
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("MainActivity", "Ad was loaded.")
                mInterstitialAd = interstitialAd
                mAdIsLoading = false
            }
        })
    }

    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            // The callback is attached before show so that dismissal clears the used ad and starts
            // a new load, while a failed show only clears it.
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("MainActivity", "Ad was dismissed.")
                        mInterstitialAd = null
                        loadAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("MainActivity", "Ad failed to show.")
                        mInterstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("MainActivity", "Ad showed fullscreen content.")
                    }
                }
            mInterstitialAd?.show(this)
        }
    }

    /**
     * The interstitial, if one is loaded, is shown before the default Back handling runs.
     */
    override fun onBackPressed() {
        if (getPurchaseValueFromPref() != true){
            showInterstitial()
        }
        super.onBackPressed()
    }

}
