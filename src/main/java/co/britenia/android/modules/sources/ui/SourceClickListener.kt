/*
 * Lets SourcesAdapter report a tapped source's id and parsed status to its owner.
 */
package co.britenia.android.modules.sources.ui

import co.britenia.android.data.sources.model.SourceStatus

/** A tap on a source row, with the row's current status. */
interface SourceClickListener {
    fun onSourceClick(id: String, status: SourceStatus)
}
