/*
 * Row for one listing on the dashboard. bind shows the checkbox only for listings not yet
 * downloaded. A tap toggles that box when it is visible and otherwise reports the row's position
 * through ItemClickListener. setChecked lets the adapter change only the box, without firing its
 * listener.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.modules.listings.model.DownloadStatus
import co.britenia.android.modules.listings.model.Listing

class ListingViewHolder(itemView: View, private val itemClickListener: ItemClickListener) :
    RecyclerView.ViewHolder(itemView) {

    private var checkChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        itemView.setOnClickListener {
            if (itemView.findViewById<CheckBox>(R.id.cbMyListingRow).visibility == View.VISIBLE) {
                itemView.findViewById<CheckBox>(R.id.cbMyListingRow).isChecked =
                    !itemView.findViewById<CheckBox>(R.id.cbMyListingRow).isChecked
            } else {
                // adapterPosition is NO_POSITION while the row is being removed or awaits layout,
                // so such taps are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterPosition)
                }
            }
        }
    }

    fun setOnCheckChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        itemView.findViewById<CheckBox>(R.id.cbMyListingRow).setOnCheckedChangeListener(checkedChangeListener)
        // Kept so that setChecked can reattach the same listener after a silent update.
        this.checkChangeListener = checkedChangeListener
    }

    fun setChecked(checked: Boolean) {
        // Detach the listener so that restoring the state does not fire it
        itemView.findViewById<CheckBox>(R.id.cbMyListingRow).setOnCheckedChangeListener(null)
        itemView.findViewById<CheckBox>(R.id.cbMyListingRow).isChecked = checked
        itemView.findViewById<CheckBox>(R.id.cbMyListingRow).setOnCheckedChangeListener(this.checkChangeListener)
    }

    fun bind(listing: Listing) {
        // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout.
        itemView.findViewById<CheckBox>(R.id.cbMyListingRow).visibility =
            if (listing.downloadStatus == DownloadStatus.NOT_DOWNLOADED_YET) View.VISIBLE else View.INVISIBLE

        itemView.findViewById<ImageView>(R.id.ivMyListingsEditable).visibility =
            if (listing.downloadStatus == DownloadStatus.DOWNLOADED) View.VISIBLE else View.INVISIBLE


        this.setChecked(listing.isSelected)

        // 0 gives "Studio", -1 gives "Room", 1 gives "1 Bedroom", and any other n, such as 3,
        // gives "3 Bedrooms".
        val bedroom = when {
            listing.bedrooms == 0 -> "Studio"
            listing.bedrooms == -1 -> "Room"
            listing.bedrooms == 1 -> "1 Bedroom"
            else -> "${listing.bedrooms} Bedrooms"
        }

        itemView.findViewById<TextView>(R.id.tvMyListingsRowTitle).text = listing.propertyName
        // Codes are lower-cased and then capitalised, so CONDO shows as Condo. A null code prints
        // as "null", because the safe calls yield null inside the template. The first $ is a
        // literal, so a price of 2500 shows as $2500.
        itemView.findViewById<TextView>(R.id.tvMyListingsRowSubtitle).text =
            "${listing.typeCode?.toLowerCase()?.capitalize()}; ${listing.propertyTypeCode?.toLowerCase()?.capitalize()}; $${listing.price}; $bedroom "

        // GONE frees the downloaded icon's space when the listing is not downloaded.
        itemView.findViewById<ImageView>(R.id.ivDownloaded).visibility =
            if (listing.downloadStatus == DownloadStatus.DOWNLOADED) View.VISIBLE else View.GONE

        itemView.findViewById<TextView>(R.id.tvMyListingsEdited).visibility =
            if (listing.isEdited) View.VISIBLE else View.GONE


    }
}
