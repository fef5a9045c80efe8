/*
 * Sends the client version and build type to SourcesRepository.getAppVersion. The
 * AppVersionEntity, with its update info, is emitted through the shared transformer.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.sources.SourcesRepository
import co.britenia.sources.entities.AppVersionEntity
import io.reactivex.Observable

/**
 * Asks whether a newer app version than this one exists.
 */
class GetAppVersionUseCase(private val transformer: ResponseTransformer<Optional<AppVersionEntity>>,
                           private val sourcesRepository: SourcesRepository) {

    fun observable(clientVersion: String, buildType: String): Observable<Optional<AppVersionEntity>> {
        // An empty Optional is not turned into hasNewVersion false here, so callers handle it as a
        // separate case.
        return Observable.wrap(transformer.transform(sourcesRepository.getAppVersion(clientVersion, buildType)))
    }
}
