/*
 * Binds one portal row in a RecyclerView list: the label, a posted marker that takes the switch's
 * place once the portal is posted, a coming-soon label, and the switch state. Tapping anywhere on
 * the row toggles the switch. setListener has to run before bind, because bind is where the
 * listener is attached to the switch.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView
import co.britenia.android.R

class PortalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var listener: MyListingsAdapter.PortalCheckedChangeListener? = null

    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toggle goes through the switch itself, so it reaches the listener that bind
                // attached, just like a direct tap on the switch.
                itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).setChecked(!itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).isChecked())
            }
        })
    }

    /**
     * This is only stored here. The switch picks it up on the next bind.
     */
    internal fun setListener(listener: MyListingsAdapter.PortalCheckedChangeListener) {
        this.listener = listener
    }

    fun bind(item: Portal) {
        itemView.findViewById<TextView>(R.id.tvPortalRow).setText(item.label)
        itemView.findViewById<TextView>(R.id.tvPortalRowPosted).setVisibility(if (item.isPosted) View.VISIBLE else View.GONE)
        itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).setVisibility(if (item.isPosted) View.GONE else View.VISIBLE)
        // Coming soon shows only for an "activated" status, and never for the ids "99co" or
        // "so_real".
        itemView.findViewById<TextView>(R.id.tvPortalRowComingSoon).setVisibility(if ("activated" == item.status && "99co" != item.id && "so_real" != item.id) View.VISIBLE else View.GONE)

        // Detach the listener so that setChecked does not trigger it
        itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).setOnCheckedChangeListener(null)
        itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).setChecked(item.isEnabled)
        // Reattached only after setChecked so the restored state is not reported as a user change.
        itemView.findViewById<SwitchCompat>(R.id.switchPortalRow).setOnCheckedChangeListener(listener)
    }
}
