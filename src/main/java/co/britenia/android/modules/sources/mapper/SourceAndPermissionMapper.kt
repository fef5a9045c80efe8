/*
 * Turns SourceAndPermissionEntities into the UI model. Each source entity becomes a ListingSource
 * with the same id, label and status, and each permission entity becomes a UPPermission under the
 * same key.
 */
package co.britenia.android.modules.sources.mapper

import co.britenia.android.data.sources.model.ListingSource
import co.britenia.android.data.sources.model.UPPermission
import co.britenia.android.modules.sources.update.SourceAndPermission
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.SourceAndPermissionEntities
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds new ListingSource objects on each call, so the view model may change their status in
 * place. A permission without a label gets an empty one.
 */
@Singleton
class SourceAndPermissionMapper @Inject constructor() : ObservableMapper<SourceAndPermissionEntities, SourceAndPermission>() {
    override fun mapFrom(from: SourceAndPermissionEntities): SourceAndPermission {
        // A null permission entry stays null under its key instead of being dropped, so a reply
        // without a watermark still has the "watermark" key.
        return SourceAndPermission(
                sources = from.sources.map { ListingSource(it.id, it.label, it.status) },
                permissions = from.permissions.mapValues { entry ->
                    entry.value?.let { UPPermission(it.isEnabled, it.label.orEmpty()) }
                }
        )
    }
}
