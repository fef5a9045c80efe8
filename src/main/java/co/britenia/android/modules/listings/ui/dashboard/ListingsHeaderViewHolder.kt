/*
 * Backs the header row of the listings list: on creation it reveals the subtitle and header image
 * and wires the subtitle so that each tap shows a tooltip anchored below it.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.common.ui.TooltipView

internal class ListingsHeaderViewHolder(itemView: View, activity: Activity) : RecyclerView.ViewHolder(itemView) {

    /**
     * Visibility is set once here because the adapter never binds this holder, so nothing later
     * would show these views.
     */
    init {
        itemView.findViewById<TextView>(R.id.tvMyListingsHeaderSubtitle).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.ivMyListingsHeader).visibility = View.VISIBLE

        itemView.findViewById<TextView>(R.id.tvMyListingsHeaderSubtitle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each tap builds a fresh tooltip aimed at the subtitle and placed below it, with
                // colors and text taken from the activity's resources.
                val tooltip = TooltipView(activity)
                tooltip.setTargetView(itemView.findViewById<TextView>(R.id.tvMyListingsHeaderSubtitle))
                tooltip.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackground))
                tooltip.setTextColor(ContextCompat.getColor(activity, R.color.textColorCharcoalGrey))
                tooltip.setTextSize(14f)
                tooltip.setPosition(TooltipView.Position.BOTTOM)
                tooltip.setText(activity.getString(R.string.tooltip_text))
                tooltip.show()
            }
        })
    }
}
