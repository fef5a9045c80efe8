/*
 * Declares the requests one at a time, each returning an Observable. Phone login here takes two
 * calls where LoginRepository has the single verifyOtp. confirmPhoneNumber emits a token, and
 * loginWithPhoneNumberToken exchanges that token for the user.
 */
package co.britenia.authentication

import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

/**
 * The remote calls behind LoginRepository, one request each.
 */
interface RegistrationRepository {

    fun sendResetPasswordEmail(email: String?): Observable<Boolean>

    fun signInWithOAuth(url: String, headers: HashMap<String, String>,
                        email: String, password: String,
                        grantType: String, scope: String): Observable<Optional<String?>>

    fun deregisterDevice(userId: String?, installationId: String?): Observable<Optional<String?>>

    fun sendMessage(message: String?): Observable<Optional<String?>>

    fun registerDevice(registerDevice: RegisterDeviceEntity): Observable<Optional<String?>>

    fun checkUserExists(phone: String): Observable<Boolean>

    /**
     * Emits the request id that confirmPhoneNumber later takes together with the code.
     */
    fun sendVerificationCode(phone: String): Observable<Optional<String?>>

    /**
     * Confirms the code. Emits the token that loginWithPhoneNumberToken takes.
     */
    fun confirmPhoneNumber(phone: String, requestId: String, otpCode: String): Observable<Optional<String?>>

    /**
     * Needs the token from a successful confirmPhoneNumber, so it must run after that call. Emits
     * the user as an Optional.
     */
    fun loginWithPhoneNumberToken(token: String): Observable<Optional<UserEntity>>

    fun loginWithEmail(email: String, password: String): Observable<Optional<UserEntity>>

    fun saveWatermarkText(watermarkText: String): Observable<Boolean>
}
