/*
 * Logs in with an email and password through LoginRepository, and emits the user as an Optional
 * once the shared transformer is applied.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

class LoginWithEmailUseCase(private val transformer: ResponseTransformer<Optional<UserEntity>>,
                            private val loginRepository: LoginRepository) {

    fun get(email: String, password: String): Observable<Optional<UserEntity>> {
        // Neither credential is checked here before the call.
        return Observable.wrap(transformer.transform(loginRepository.loginWithEmail(email, password)))
    }
}
