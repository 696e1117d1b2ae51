package com.app.weapons

/**
 * Log tag used by Sel_veapons.
 */
const val TAG = "MainActivity"
/**
 * Rewarded ad unit requested in Sel_veapons.loadRewardedAd.
 */
const val AD_UNIT_ID_REW = "ca-app-pub-0000000000000000/0000000000"
