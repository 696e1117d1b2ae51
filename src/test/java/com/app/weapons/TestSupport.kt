package com.app.weapons

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Saves the purchase flag as PurchaseActivityT does. */
fun savePurchase() {
    RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("com.app.weapons", true).commit()
}

fun purchaseSaved() =
    RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getBoolean("com.app.weapons", false)

/** The rows of MainActivity's list, laid out so that each can be read and tapped. */
fun rows(activity: Activity): List<View> {
    val list = activity.findViewById<RecyclerView>(R.id.rcView)
    list.measure(0, 0)
    list.layout(0, 0, 1000, 10000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

/** Taps a dialog button and lets its handler run. */
fun AlertDialog.click(which: Int) {
    getButton(which).performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** Taps row p of a list laid out on screen and lets what it posts run. */
fun tapRow(list: ListView, p: Int) {
    list.measure(0, 0)
    list.layout(0, 0, 1000, 10000)
    list.performItemClick(list.getChildAt(p), p, p.toLong())
    shadowOf(android.os.Looper.getMainLooper()).idle()
}
