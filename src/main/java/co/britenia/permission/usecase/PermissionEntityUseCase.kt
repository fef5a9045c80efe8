/*
 * Sends a permission key and an on/off flag to SourcesRepository.setPermissionEnabled, and emits
 * the Boolean through the shared transformer.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.sources.SourcesRepository
import io.reactivex.Observable

/**
 * Turns a permission ("watermark", "disclaimer") on or off. Emits the flag sent.
 */
class PermissionEntityUseCase(private val transformer: ResponseTransformer<Boolean>,
                              private val sourcesRepository: SourcesRepository) {

    fun observable(key: String, enabled: Boolean): Observable<Boolean> {
        // The key must be one of those in SourceAndPermissionEntities.permissions.
        return Observable.wrap(transformer.transform(sourcesRepository.setPermissionEnabled(key, enabled)))
    }
}
