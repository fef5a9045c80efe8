/*
 * Wraps UserRepository.saveUser in fromCallable, so the write happens at subscription rather than
 * when save is called.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.user.entity.UserEntity
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

/**
 * Stores the user on the device, replacing a stored user with the same id. Emits true once saved.
 */
class SaveUserEntity(private val transformer: ResponseTransformer<Boolean>,
                     private val userRepository: UserRepository) {

    fun save(userEntity: UserEntity): Observable<Boolean> {
        val saved = Observable.fromCallable {
            // If saveUser throws, the stream ends with its error; true is emitted only after
            // saveUser returns.
            userRepository.saveUser(userEntity)
            true
        }
        return Observable.wrap(transformer.transform(saved))
    }
}
