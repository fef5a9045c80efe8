/*
 * Only savePath and getPath are declared. getPath emits an Optional that GetPathUseCase passes on,
 * while savePath returns nothing, so SavePathsUseCase wraps it in fromCallable.
 */
package co.britenia.user.repository

import co.britenia.common.result.Optional
import co.britenia.sources.entities.PathEntity
import io.reactivex.Observable

/**
 * The portal paths (url, headers, params) kept on the device under their names. savePath runs
 * on the calling thread.
 */
interface SourceUserRepository {

    fun savePath(name: String, pathEntity: PathEntity)

    fun getPath(name: String): Observable<Optional<PathEntity>>
}
