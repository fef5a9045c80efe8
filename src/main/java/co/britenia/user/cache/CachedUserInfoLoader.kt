/*
 * Loads the stored user and keeps only its sourceUserInfo, re-wrapping it in a new Optional.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

/**
 * The portal account kept on the stored user; empty when there is no user or no account.
 */
class CachedUserInfoLoader(private val transformer: ResponseTransformer<Optional<SourceUserInfoEntity>>,
                           private val userRepository: UserRepository) {

    fun run(): Observable<Optional<SourceUserInfoEntity>> {
        val sourceUserInfo = userRepository.loadUser()
                .map { Optional.of<SourceUserInfoEntity>(it.value?.sourceUserInfo) }
        return Observable.wrap(transformer.transform(sourceUserInfo))
    }
}
