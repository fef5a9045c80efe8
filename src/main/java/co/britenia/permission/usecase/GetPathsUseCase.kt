/*
 * Asks SourcesRepository for the portal paths of an app version and OS, and emits the map through
 * the shared transformer. SavePathsUseCase takes a map of this type to store.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.sources.SourcesRepository
import co.britenia.sources.entities.PathEntity
import io.reactivex.Observable

/**
 * Fetches the portal paths for this app version and OS, keyed by name.
 */
class GetPathsUseCase(private val transformer: ResponseTransformer<Optional<HashMap<String, PathEntity>>>,
                      private val sourcesRepository: SourcesRepository) {

    fun observable(version: String, os: String): Observable<Optional<HashMap<String, PathEntity>>> {
        // The result is a HashMap, so the order of its entries is not defined.
        return Observable.wrap(transformer.transform(sourcesRepository.getPaths(version, os)))
    }
}
