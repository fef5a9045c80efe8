/*
 * Exposes the login repository by forwarding each call to an AuthDataSourceImpl built from its own
 * constructor arguments. Every method but one passes arguments and results through unchanged.
 * verifyOtp instead chains the phone confirmation and the token login into one stream.
 */
package co.britenia.android.data.authentication.remote

import co.britenia.android.data.authentication.models.RegisterDeviceData
import co.britenia.android.data.authentication.api.NNAuthApi
import co.britenia.android.data.authentication.api.PushAuthApi
import co.britenia.android.data.authentication.api.SourceAuthApi
import co.britenia.android.data.models.UserData
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.RegistrationRepository
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

/**
 * The constructor parameters are not kept as properties; they only feed the delegate.
 */
class AuthRepositoryImpl(authApi: NNAuthApi,
                         sourceApi: SourceAuthApi,
                         pushAuthApi: PushAuthApi,
                         userDataMapper: ObservableMapper<UserData, UserEntity>,
                         registerDeviceMapper: ObservableMapper<RegisterDeviceEntity, RegisterDeviceData>)
    : LoginRepository {

    /**
     * The delegate is typed as RegistrationRepository, so only that interface's methods can be
     * called on it. It is created once per repository instance and not shared.
     */
    private val delegate: RegistrationRepository = AuthDataSourceImpl(authApi, sourceApi, pushAuthApi, userDataMapper, registerDeviceMapper)

    override fun sendResetPasswordEmail(email: String?): Observable<Boolean> {
        return delegate.sendResetPasswordEmail(email)
    }

    override fun signInWithOAuth(url: String, headers: HashMap<String, String>,
                                 email: String, password: String,
                                 grantType: String, scope: String): Observable<Optional<String?>> {
        return delegate.signInWithOAuth(url, headers, email, password, grantType, scope)
    }

    override fun deregisterDevice(userId: String?, installationId: String?): Observable<Optional<String?>> {
        return delegate.deregisterDevice(userId, installationId)
    }

    /**
     * flatMap starts the token login only after confirmPhoneNumber emits. A token such as
     * Optional.of("abc") turns the stream into loginWithPhoneNumberToken("abc"). A null value
     * emits Optional.empty() without calling the login API.
     */
    override fun verifyOtp(phone: String, requestId: String, otpCode: String): Observable<Optional<UserEntity>> {
        return delegate.confirmPhoneNumber(phone, requestId, otpCode).flatMap { token ->
            token.value?.let { delegate.loginWithPhoneNumberToken(it) } ?: Observable.just(Optional.empty())
        }
    }

    override fun sendMessage(message: String?): Observable<Optional<String?>> {
        return delegate.sendMessage(message)
    }

    /**
     * The data source sends this email under the email_or_phone key.
     */
    override fun loginWithEmail(email: String, password: String): Observable<Optional<UserEntity>> {
        return delegate.loginWithEmail(email, password)
    }

    override fun registerDevice(registerDevice: RegisterDeviceEntity): Observable<Optional<String?>> {
        return delegate.registerDevice(registerDevice)
    }

    override fun checkUserExists(phone: String): Observable<Boolean> {
        return delegate.checkUserExists(phone)
    }

    override fun sendVerificationCode(phone: String): Observable<Optional<String?>> {
        return delegate.sendVerificationCode(phone)
    }

    override fun saveWatermarkText(watermarkText: String): Observable<Boolean> {
        return delegate.saveWatermarkText(watermarkText)
    }

}
