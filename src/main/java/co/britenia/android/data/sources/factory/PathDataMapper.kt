/*
 * Turns a PathEntity back into PathData, the reverse of PathMapper, passing url, headers and
 * params across with no checks or defaults.
 */
package co.britenia.android.data.sources.factory

import co.britenia.android.data.sources.model.PathData
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.PathEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PathDataMapper @Inject constructor() : ObservableMapper<PathEntity, PathData>() {
    override fun mapFrom(from: PathEntity): PathData =
         PathData(
                url = from.url,
                headers = from.headers,
                params = from.params
        )
}
