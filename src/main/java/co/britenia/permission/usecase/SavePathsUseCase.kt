/*
 * Writes a map of portal paths into SourceUserRepository inside fromCallable. Nothing is stored
 * until the Observable is subscribed, and each subscription stores the paths again.
 */
package co.britenia.permission.usecase

import co.britenia.common.ResponseTransformer
import co.britenia.sources.entities.PathEntity
import co.britenia.user.repository.SourceUserRepository
import io.reactivex.Observable

/**
 * Stores each portal path under its name, replacing what was stored under that name. Emits true
 * once all are saved.
 */
class SavePathsUseCase(private val transformer: ResponseTransformer<Boolean>,
                       private val pathRepository: SourceUserRepository) {

    fun observable(paths: HashMap<String, PathEntity>): Observable<Boolean> {
        val saved = Observable.fromCallable {
            // If a savePath throws, the stream ends with that error, after the earlier paths were
            // already written. An empty map emits true at once.
            for ((name, path) in paths) {
                pathRepository.savePath(name, path)
            }
            true
        }
        return Observable.wrap(transformer.transform(saved))
    }
}
