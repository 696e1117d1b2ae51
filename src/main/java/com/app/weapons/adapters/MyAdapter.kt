/*
 * RecyclerView adapter that binds ListItem entries to rows and routes taps to one of two
 * activities by each item's cat value. Each bind reads the purchase flag from the "MyPref"
 * preferences and hides the lock icon when it is set. For cat 0, rows at position 11 and above
 * open only after purchase; otherwise a toast appears. updateAdapter replaces the list contents in
 * place and redraws every row.
 */
package com.app.weapons.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.app.weapons.ListItem
import com.app.weapons.R
import com.app.weapons.Sel_technica
import com.app.weapons.Sel_veapons

class MyAdapter (
    listArray : ArrayList<ListItem>,
    context: Context
    ) : RecyclerView.Adapter<MyAdapter.ViewHolder>(){



    /**
     * This is the same ArrayList object the caller passed in, so updateAdapter changes the
     * caller's list as well.
     */
    var listItems = listArray
    var context: Context = context

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvName)
        val im: ImageView = itemView.findViewById(R.id.imList)
        val im_zamok: ImageView = itemView.findViewById(R.id.zamok_ic)

        /**
         * position is the adapter position from onBindViewHolder; the click listener captures it
         * and sends it as the "country" extra.
         */
        fun bind(listItem: ListItem, context: Context , position: Int) {
            tvTitle.text = listItem.titleText
            im.setImageResource(listItem.image_id)
            im_zamok.setImageResource(listItem.zamoc_id)

            // The flag is read on every bind, so a purchase saved later takes effect once rows are
            // rebound.
            val sPref = context.getSharedPreferences("MyPref", 0)
            val save_purchase = sPref.getBoolean("com.app.weapons", false)
            if (save_purchase){im_zamok.visibility = View.GONE}


            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // cat 0 opens Sel_veapons with the purchase check, cat 1 opens Sel_technica
                    // without it, and any other cat does nothing on tap.
                    if (listItem.cat == 0){

                        // Items from position 11 on are available only after purchase
                        if (save_purchase == true || position < 11){
                            val intent = Intent(context, Sel_veapons::class.java)
                            intent.putExtra("country", position)
                            // The "position" extra carries the item's cat, which is always 0 in
                            // this branch.
                            intent.putExtra("position", listItem.cat)
                            context.startActivity(intent)
                        }else{
                            // For example, position 11 without a purchase reaches this toast,
                            // while position 10 always opens.
                            Toast.makeText(context, context.getString(R.string.all_after_pur), Toast.LENGTH_LONG).show()
                        }

                    }else{
                        if (listItem.cat == 1){
                            val intent = Intent(context, Sel_technica::class.java)
                            intent.putExtra("country", position)
                            // This branch sends cat 1 as "position", with the row index as
                            // "country", as in the cat 0 branch.
                            intent.putExtra("position", listItem.cat)
                            context.startActivity(intent)
                        }
                    }

                }
            })
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_view_item, parent, false),

        )
    }

    override fun getItemCount(): Int {
        return listItems.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listItem = listItems[position]
        holder.bind(listItem,context , position)

    }

    /**
     * notifyDataSetChanged gives no finer change information, so every visible row is rebound.
     */
    fun updateAdapter(listArray: List<ListItem>) {
        listItems.clear()
        listItems.addAll(listArray)
        notifyDataSetChanged()
    }

}
