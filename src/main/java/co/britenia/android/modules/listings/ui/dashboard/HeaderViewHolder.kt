/*
 * Header row of the listings dashboard, with a select-all checkbox and a title that shows the
 * listing count. The adapter installs the check listener once, when the row is created. Each bind
 * then sets the box with the listener detached and reattaches the stored one, so a listener set
 * directly on the CheckBox would be dropped.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.common.utils.formatWithCount

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var checkChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {

        // Tapping anywhere on the row flips the checkbox, which fires the stored listener just as
        // a tap on the box would.
        itemView.setOnClickListener {
            itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).isChecked =
                !itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).isChecked
        }
    }

    fun setOnCheckChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).setOnCheckedChangeListener(checkedChangeListener)
        // Stored so that bind can reattach this same listener after its silent update.
        this.checkChangeListener = checkedChangeListener
    }

    fun bind(listingCount: Int, checked: Boolean) {
        // Detach the listener so that restoring the state does not fire it
        itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).setOnCheckedChangeListener(null)
        itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).isChecked = checked
        itemView.findViewById<CheckBox>(R.id.cbMyListingHeaderRow).setOnCheckedChangeListener(this.checkChangeListener)
        
        // A checked box means every listing is selected, so the title offers to deselect them all;
        // otherwise it offers to select them.
        val title = if (checked) itemView.context.getString(R.string.deselect_all_listings) else itemView.context.getString(
            R.string.select_all_listings
        )

        itemView.findViewById<TextView>(R.id.tvMyListingHeaderRowTitle).text =
            title.formatWithCount(itemView.context, listingCount.toString())
    }
}
