/*
 * Fetches the listing sources and the permissions together from SourcesRepository. They are
 * emitted through the shared transformer in an Optional that may be empty.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.sources.SourcesRepository
import co.britenia.sources.entities.SourceAndPermissionEntities
import io.reactivex.Observable

class GetSourcesAndPermissionsUseCase(private val transformer: ResponseTransformer<Optional<SourceAndPermissionEntities>>,
                                      private val sourcesRepository: SourcesRepository) {

    /**
     * Each call builds a new chain; nothing is cached in this class.
     */
    fun observable(): Observable<Optional<SourceAndPermissionEntities>> {
        return Observable.wrap(transformer.transform(sourcesRepository.getSourcesAndPermissions()))
    }
}
