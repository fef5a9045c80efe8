/*
 * Builds a SourceUserInfoEntity from the email, password, portal user id and portal user JSON. It
 * sets this on the stored user through updateUser, replacing any account that was there.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.repository.UserRepository
import co.britenia.user.repository.updateUser
import io.reactivex.Observable

/**
 * Stores the portal account on the stored user. Emits true once saved, false when no user is
 * stored to keep it on.
 */
class SaveUserFromParams(private val transformer: ResponseTransformer<Boolean>,
                         private val userRepository: UserRepository) {

    fun execute(email: String, encryptedPwd: String, userId: String, userJson: String): Observable<Boolean> {
        val saved = userRepository.updateUser {
            // The password goes into sourcePwd exactly as passed, and userId fills the non-null
            // sourceUserId.
            it.sourceUserInfo = SourceUserInfoEntity(
                    sourceEmail = email,
                    sourcePwd = encryptedPwd,
                    sourceUserId = userId,
                    sourceUserObject = userJson)
        }
        return Observable.wrap(transformer.transform(saved))
    }
}
