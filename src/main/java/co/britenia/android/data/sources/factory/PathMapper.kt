/*
 * Turns a PathData reply into a PathEntity field by field; this matches the mapper shape
 * ManageListingSourceRemote applies to every entry of the getPaths map.
 */
package co.britenia.android.data.sources.factory

import co.britenia.android.data.sources.model.PathData
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.PathEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PathMapper @Inject constructor() : ObservableMapper<PathData, PathEntity>() {
    override fun mapFrom(from: PathData): PathEntity =
         PathEntity(
                url = from.url,
                headers = from.headers,
                params = from.params
        )
}
