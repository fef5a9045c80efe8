/*
 * Renders the listing sources in a RecyclerView. setItems swaps the whole list, and
 * onBindViewHolder hands each ListingSource to its holder. The holder parses the raw status text
 * with SourceStatus.fromText, then uses the result both to pick a string resource and to decide
 * whether a tap reaches the SourceClickListener.
 */
package co.britenia.android.modules.sources.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.data.sources.model.ListingSource
import co.britenia.android.data.sources.model.SourceStatus

/**
 * One row_listing_source per source: its label and its status. A tap reports the source's id and
 * status; a row whose status is none of SourceStatus's texts shows no status and ignores taps.
 */
class SourcesAdapter(private val clickListener: SourceClickListener) : RecyclerView.Adapter<SourcesAdapter.SourceViewHolder>() {

    private var items: List<ListingSource> = listOf()

    /** Replacing the list redraws every row. */
    fun setItems(items: List<ListingSource>) {
        this.items = items
        // The list is held by reference, so a ListingSource changed in place shows its new status
        // only after a rebind, such as another setItems call.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder =
        SourceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_listing_source, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class SourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label = itemView.findViewById<TextView>(R.id.tvListingSourceLabel)
        private val status = itemView.findViewById<TextView>(R.id.tvListingSourceStatus)

        fun bind(source: ListingSource) {
            label.text = source.label
            val sourceStatus = SourceStatus.fromText(source.status)
            // The when covers every SourceStatus value plus null. Because it is used as an
            // expression, a new enum value will not compile here until it gets a label.
            status.text = when (sourceStatus) {
                SourceStatus.ACTIVATED -> itemView.context.getString(R.string.source_status_activated)
                SourceStatus.REQUIRED_ACTIVATED -> itemView.context.getString(R.string.source_status_required_activated)
                SourceStatus.COMING_SOON -> itemView.context.getString(R.string.source_status_coming_soon)
                null -> ""
            }
            // The listener is set on every bind because holders are reused. It uses the status
            // parsed at bind time, so a null status makes the tap do nothing.
            itemView.setOnClickListener {
                sourceStatus?.let { clickListener.onSourceClick(source.id, it) }
            }
        }
    }
}
