/*
 * Runs UserRepository.clearUser inside fromCallable, so the user is removed only once the
 * Observable is subscribed.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

/**
 * Removes the stored user, as on logout. Emits true once done.
 */
class ClearUserCache(private val transformer: ResponseTransformer<Boolean>,
                     private val userRepository: UserRepository) {

    fun clear(): Observable<Boolean> {
        // If clearUser throws, the stream ends with that error instead of emitting true.
        val cleared = Observable.fromCallable {
            userRepository.clearUser()
            true
        }
        return Observable.wrap(transformer.transform(cleared))
    }
}
