/*
 * Declares the account operations the login use cases call, each returning an Observable that the
 * use case passes through ResponseTransformer. Phone login takes two calls in order:
 * sendVerificationCode emits a request id, and verifyOtp takes that id together with the typed
 * code. A result that may be missing arrives as an Optional, and a yes-or-no outcome arrives as a
 * Boolean.
 */
package co.britenia.authentication

import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

interface LoginRepository {

    /**
     * Sends the forgot-password mail to the address.
     */
    fun sendResetPasswordEmail(email: String?): Observable<Boolean>

    /**
     * Signs in to a listing portal. Emits the whole reply as JSON.
     */
    fun signInWithOAuth(url: String, headers: HashMap<String, String>,
                        email: String, password: String,
                        grantType: String, scope: String): Observable<Optional<String?>>

    /**
     * Deregisters the device from push notifications.
     */
    fun deregisterDevice(userId: String?, installationId: String?): Observable<Optional<String?>>

    /**
     * Confirms the code sent to the phone, then logs the user in.
     */
    fun verifyOtp(phone: String, requestId: String, otpCode: String): Observable<Optional<UserEntity>>

    /**
     * Emits the reply as an Optional string, which SendMessageUseCase passes on unchanged.
     */
    fun sendMessage(message: String?): Observable<Optional<String?>>

    /**
     * Emits the logged-in user as an Optional, which LoginWithEmailUseCase passes on unchanged.
     */
    fun loginWithEmail(email: String, password: String): Observable<Optional<UserEntity>>

    /**
     * Takes the installation id, push token and device metadata in one entity, and emits the reply
     * as an Optional string.
     */
    fun registerDevice(registerDevice: RegisterDeviceEntity): Observable<Optional<String?>>

    /**
     * Emits whether an account exists for this phone number.
     */
    fun checkUserExists(phone: String): Observable<Boolean>

    /**
     * Sends a code to the phone. Emits the request id that verifyOtp needs.
     */
    fun sendVerificationCode(phone: String): Observable<Optional<String?>>

    /**
     * Saves the watermark text to the user's profile.
     */
    fun saveWatermarkText(watermarkText: String): Observable<Boolean>
}
