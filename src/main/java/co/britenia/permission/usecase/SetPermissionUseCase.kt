/*
 * Sends a listing source id and status to SourcesRepository.updateListingSourceStatus, and emits
 * the id and status pair through the shared transformer.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.sources.SourcesRepository
import io.reactivex.Observable

/**
 * Sets the status of a listing source. Emits the id and status sent.
 */
class SetPermissionUseCase(private val transformer: ResponseTransformer<Optional<Pair<String, String>>>,
                           private val sourcesRepository: SourcesRepository) {

    fun observable(id: String, status: String): Observable<Optional<Pair<String, String>>> {
        // In the emitted Pair, first is the id and second is the status.
        return Observable.wrap(transformer.transform(sourcesRepository.updateListingSourceStatus(id, status)))
    }
}
