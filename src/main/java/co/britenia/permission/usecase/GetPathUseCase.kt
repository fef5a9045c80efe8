/*
 * Looks up one portal path by name in SourceUserRepository, the store that SavePathsUseCase writes
 * to, and emits it through the shared transformer.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.sources.entities.PathEntity
import co.britenia.user.repository.SourceUserRepository
import io.reactivex.Observable

/**
 * The stored portal path with this name; empty when none is stored.
 */
class GetPathUseCase(private val transformer: ResponseTransformer<Optional<PathEntity>>,
                     private val pathRepository: SourceUserRepository) {

    fun getPath(name: String): Observable<Optional<PathEntity>> {
        // The name must match the key the path was saved under.
        return Observable.wrap(transformer.transform(pathRepository.getPath(name)))
    }
}
