/*
 * Requests a verification code for the phone. The repository's Optional<String?> is re-wrapped as
 * Optional<String> so that it matches the transformer's type.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * Sends a code to the phone. Emits the request id to log in with, empty when the reply has none.
 */
class PhoneVerificationUseCase(private val transformer: ResponseTransformer<Optional<String>>,
                               private val loginRepository: LoginRepository) {

    fun sendVerificationCode(phone: String): Observable<Optional<String>> {
        val requestId = loginRepository.sendVerificationCode(phone)
                .map { Optional.of<String>(it.value) }
        return Observable.wrap(transformer.transform(requestId))
    }
}
