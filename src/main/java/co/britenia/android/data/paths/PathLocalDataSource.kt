/*
 * Implements SourceUserRepository over the paths table, storing each PathEntity under a name.
 * savePath maps the entity to PathData and pairs it with the name in a PathKeyValueData row. It
 * then writes the row at once on the caller's thread. getPath defers the lookup until subscription
 * and emits Optional.empty when no row has that name.
 */
package co.britenia.android.data.paths

import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.sources.model.PathData
import co.britenia.android.data.sources.model.PathKeyValueData
import co.britenia.mapper.ObservableMapper
import co.britenia.common.result.Optional
import co.britenia.sources.entities.PathEntity
import co.britenia.user.repository.SourceUserRepository
import io.reactivex.Observable

class PathLocalDataSource(
    database: UsersDatabase,
    private val entityToDataMapper: ObservableMapper<in PathEntity, PathData>,
    private val dataToEntityMapper: ObservableMapper<in PathData, PathEntity>
    ) : SourceUserRepository {

    private val pathDao: PathDao

    init {
        pathDao = database.pathDao()
    }

    override fun savePath(name: String, pathEntity: PathEntity) {
        // Because the insert replaces on conflict, saving twice under one name keeps only the
        // latest path.
        val entity = PathKeyValueData(name, entityToDataMapper.mapFrom(pathEntity))
        pathDao.insertPath(entity)
    }

    override fun getPath(name: String): Observable<Optional<PathEntity>> =
        Observable.fromCallable {
            val path = pathDao.findPath(name)
            return@fromCallable path?.let{
                Optional.of(dataToEntityMapper.mapFrom(it))
            } ?: run {
            	Optional.empty()
            }
        }
}
