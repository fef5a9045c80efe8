/*
 * Maps the stored user's Optional to its hasValue flag, so an empty store emits false rather than
 * nothing.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

/**
 * Emits whether a user is stored, that is whether someone is logged in.
 */
class CachedUserCheck(private val transformer: ResponseTransformer<Boolean>,
                      private val userRepository: UserRepository) {

    fun observable(): Observable<Boolean> {
        // Only presence is checked; the user's fields are ignored.
        return Observable.wrap(transformer.transform(userRepository.loadUser().map { it.hasValue() }))
    }
}
