/*
 * Forwards the phone, the request id from PhoneVerificationUseCase and the typed code to
 * LoginRepository.verifyOtp. The logged-in user is emitted as an Optional through the shared
 * transformer.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

/**
 * Logs in with the code sent to the phone, using the request id that came with it.
 */
class VerifyOtpUseCase(private val transformer: ResponseTransformer<Optional<UserEntity>>,
                       private val loginRepository: LoginRepository) {

    fun executeWithOtp(phone: String, requestId: String, otpCode: String): Observable<Optional<UserEntity>> {
        // The three strings are passed on without checking.
        return Observable.wrap(transformer.transform(loginRepository.verifyOtp(phone, requestId, otpCode)))
    }
}
