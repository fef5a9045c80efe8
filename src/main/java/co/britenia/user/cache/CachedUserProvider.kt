/*
 * Emits the stored user straight from UserRepository.loadUser, through the shared transformer, as
 * an Optional that is empty when nobody is logged in.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

class CachedUserProvider(private val transformer: ResponseTransformer<Optional<UserEntity>>,
                         private val userRepository: UserRepository) {

    fun observable(): Observable<Optional<UserEntity>> {
        return Observable.wrap(transformer.transform(userRepository.loadUser()))
    }
}
