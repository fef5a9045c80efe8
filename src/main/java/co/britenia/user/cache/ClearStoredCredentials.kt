/*
 * Uses updateUser to set sourceUserInfo to null on the loaded user and save it, leaving every
 * other field unchanged.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.user.repository.UserRepository
import co.britenia.user.repository.updateUser
import io.reactivex.Observable

/**
 * Drops the portal account from the stored user and keeps the user. Emits true once saved, false
 * when no user is stored.
 */
class ClearStoredCredentials(private val transformer: ResponseTransformer<Boolean>,
                             private val userRepository: UserRepository) {

    fun clear(): Observable<Boolean> {
        // The change runs only when the Observable is subscribed and a user is stored.
        val cleared = userRepository.updateUser { it.sourceUserInfo = null }
        return Observable.wrap(transformer.transform(cleared))
    }
}
