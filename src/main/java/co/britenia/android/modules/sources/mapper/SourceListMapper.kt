/*
 * Converts raw SourcePermissionData from the server into SourceAndPermissionEntities, the input
 * SourceAndPermissionMapper turns into UI models. Sources and the two permission sections are
 * handled separately and then combined.
 */
package co.britenia.android.modules.sources.mapper

import co.britenia.android.data.sources.model.SourcePermissionData
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.PermissionEntity
import co.britenia.sources.entities.SourceAndPermissionEntities
import co.britenia.sources.entities.SourceEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Maps the manage-listing-sources reply to entities. A source without an id can't be addressed
 * later (statuses are stored and sent by id), so it is left out; a missing label or status becomes
 * empty. The permissions are keyed "watermark" and "disclaimer", null when the reply has none.
 */
@Singleton
class SourceListMapper @Inject constructor() : ObservableMapper<SourcePermissionData, SourceAndPermissionEntities>() {
    override fun mapFrom(from: SourcePermissionData): SourceAndPermissionEntities {
        // For example, sources with ids a, null and b give two entities, a and b. A null sources
        // list gives no entities.
        val sources = from.sources.orEmpty().mapNotNull { source ->
            source.id?.let { SourceEntity(it, source.label.orEmpty(), source.status.orEmpty()) }
        }
        // Both keys are always present, so either can be looked up. The permission's label is
        // passed on unchanged, unlike a source's label.
        val permissions = mapOf(
                "watermark" to from.permissions?.watermarkPermissionData?.let { PermissionEntity(it.isEnabled, it.label) },
                "disclaimer" to from.permissions?.disclaimerPermissionData?.let { PermissionEntity(it.isEnabled, it.label) }
        )
        return SourceAndPermissionEntities(sources, permissions)
    }
}
