/*
 * RecyclerView adapter for the listings dashboard, with an optional select-all header above one
 * row per listing. Selection lives in each Listing's isSelected flag, which the check listeners
 * write. A change to one row sends the header a Boolean payload so the header can redraw alone.
 * While showHeader is true, each adapter position is one more than its index in listings.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import co.britenia.android.R
import co.britenia.android.modules.listings.model.Listing

class ListingsAdapter(private val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listings: List<Listing> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row, because no diff is computed.
            notifyDataSetChanged()
        }
    
    /**
     * Setting this does not notify the adapter, so rows already shown keep the positions worked
     * out under the old value until a refresh.
     */
    var showHeader = true
    
    override fun getItemCount(): Int = if (showHeader) listings.size + 1 else listings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        
        // View types are layout ids, so viewType is inflated directly and then compared to choose
        // the holder.
        return if (viewType == R.layout.row_my_listing_adapter_header) {
            val headerViewHolder = HeaderViewHolder(view)
            headerViewHolder.setOnCheckChangeListener(CheckChangeListener(headerViewHolder))
            headerViewHolder
        } else {
            val listingViewHolder = ListingViewHolder(view, itemClickListener)
            listingViewHolder.setOnCheckChangeListener(CheckChangeListener(listingViewHolder))
            listingViewHolder
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && showHeader) R.layout.row_my_listing_adapter_header else R.layout.row_my_listing_adapter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListingViewHolder) {
            // With the header shown, position 3 maps to listings[2].
            val index = if (showHeader) position - 1 else position
            holder.bind(listings[index])
        } else if (holder is HeaderViewHolder){
            // The header is checked only when no listing has isSelected false, so an empty list
            // also shows it checked.
            holder.bind(listings.size, !listings.map { it.isSelected }.contains(false))
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload carries the new checked state
            val data = payloads[0] as Boolean

            if (holder is ListingViewHolder) {
                holder.setChecked(data)
            }

            if (holder is HeaderViewHolder) {
                // A header payload is the all-selected flag sent by the listing branch below.
                holder.bind(listings.size, data)
            }
        }
    }

    inner class CheckChangeListener(private val viewHolder: RecyclerView.ViewHolder) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            val position= viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return

            if (viewHolder is HeaderViewHolder) {
                // Every listing takes the header's new state, and the full redraw also rebinds the
                // header.
                listings.map {
                    it.isSelected = checked
                    notifyDataSetChanged()
                }
            }

            if (viewHolder is ListingViewHolder) {
                if (showHeader) {
                    listings[position -1].isSelected = checked
                    // Only the header is notified, with whether every listing is now selected. The
                    // tapped row already shows its own new state.
                    notifyItemChanged(0, listings.map { it.isSelected }.all { it })
                } else {
                    // Without a header only the model changes, and nothing is redrawn.
                    listings[position].isSelected = checked
                }
            }

        }
    }
}
