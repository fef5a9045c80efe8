/*
 * Shows a header row followed by one row per portal, using each row's layout resource id as its
 * view type, so adapter position p maps to items[p - 1]. Toggling a portal row's checkbox edits
 * that Portal in place and reports its new status to the PortalClickListener, while
 * updatePostedState pushes a posted flag to enabled portals.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import co.britenia.android.R

internal class MyListingsAdapter(private val activity: Activity,
								 private val clickListener: PortalClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list redraws every row, but edits made to the same Portal objects need their
     * own notify calls.
     */
    internal var items: List<Portal> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    internal fun updatePostedState(posted: Boolean) {

        if (items.isEmpty()) return

        val updateIndexes = ArrayList<Int>()

        // Adapter positions are shifted by one because of the header row
        items.forEach {
            if (it.isEnabled) {
                it.isPosted = posted
                updateIndexes.add(items.indexOf(it) + 1)
            }
        }

        for (index in updateIndexes) {
            notifyItemChanged(index)
        }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout id, so it is inflated as is.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return if (viewType == R.layout.row_post_my_listings_adapter) {
            val holder = PortalViewHolder(v)
            holder.setListener(PortalCheckedChangeListener(holder))
            holder
        }  else {
            ListingsHeaderViewHolder(v, activity)
        }
	}

	override fun getItemCount(): Int = items.size + 1

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is PortalViewHolder) {
            // Position 0 is the header and is never bound here.
            val portal = items[position - 1]
            holder.bind(portal)
        }
	}

	override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.row_post_my_listings_adapter_header else R.layout.row_post_my_listings_adapter
	}

    internal inner class PortalCheckedChangeListener(private val viewHolder: PortalViewHolder): CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {

            val position = viewHolder.adapterPosition

            if (position == RecyclerView.NO_POSITION) return

            val portal = items[position - 1]
            // Only the two listed ids can end up enabled; any other portal is disabled whichever
            // way the box is checked, while its status still follows the box.
            portal.isEnabled = (portal.id == "99co" || portal.id == "so_real") && checked
            portal.status = if (checked) "activated" else "required_activated"

            // Other portals are redrawn so that their row reflects the status just set.
            if (portal.id != "99co" && portal.id != "so_real") {
                notifyItemChanged(position)
            }

            clickListener.onPortalStatusChanged(portal.id, portal.status)
		}
	}
}
