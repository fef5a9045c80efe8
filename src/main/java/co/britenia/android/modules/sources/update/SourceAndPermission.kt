package co.britenia.android.modules.sources.update

import co.britenia.android.data.sources.model.ListingSource
import co.britenia.android.data.sources.model.UPPermission

/**
 * The listing sources in server order, and the permissions keyed by name ("watermark",
 * "disclaimer"); a permission the server left out is null.
 */
data class SourceAndPermission(
    val sources: List<ListingSource>,
    val permissions: Map<String, UPPermission?>
)
