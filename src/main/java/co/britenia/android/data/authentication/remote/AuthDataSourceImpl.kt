package co.britenia.android.data.authentication.remote

import a.b.d.g
import a.b.l
import android.util.Log
import co.britenia.android.data.common.DataResponse
import co.britenia.android.data.authentication.models.CheckPhoneResult
import co.britenia.android.data.authentication.models.DeregisterDeviceData
import co.britenia.android.data.authentication.models.PhoneToken
import co.britenia.android.data.authentication.models.RegisterDeviceData
import co.britenia.android.data.authentication.models.TestNotificationData
import co.britenia.android.data.authentication.models.VerifyPhoneResult
import co.britenia.android.data.authentication.api.NNAuthApi
import co.britenia.android.data.authentication.api.PushAuthApi
import co.britenia.android.data.authentication.api.SourceAuthApi
import co.britenia.android.data.models.UserData
import co.britenia.authentication.RegistrationRepository
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import co.britenia.user.entity.UserEntity
import com.google.a.o

/**
 * Builds a parameter map for each call and turns raw API replies into domain values. The map keys
 * are the field names sent to the server.
 */
class AuthDataSourceImpl(private val authApi: NNAuthApi,
                         private val sourceAuthApi: SourceAuthApi,
                         private val pushAuthApi: PushAuthApi,
                         private val userDataMapper: ObservableMapper<UserData, UserEntity>,
                         private val registerDataMapper: ObservableMapper<RegisterDeviceEntity, RegisterDeviceData>)
    : RegistrationRepository {

    override fun isDeviceRegistered(email: String?): l<Boolean> {
        val params = hashMapOf<String, String>()
        // With no email, the request is still sent with an empty parameter map.
        email?.let {
            params["email"] = it
        }
        // The reply body is ignored. Any successful reply becomes true, and failures arrive as
        // stream errors.
        return authApi.sendResetPasswordEmail(params).map(ResetEmailMapper)
    }

    override fun signInWithOAuth(url: String, headers: HashMap<String, String>,
                                 email: String, password: String,
                                 grantType: String, scope: String): l<Optional<String?>> {
        return sourceAuthApi.login(url, headers, email, password, grantType, scope)
                .map(AccessTokenMapper)
    }

    override fun loginWithInstallation(userId: String?, applicationId: String?): l<Optional<String?>> {
        // Sends both ids exactly as given, nulls included, and returns the push API result without
        // mapping it.
        return pushAuthApi.deregisterDevice(DeregisterDeviceData(userId, applicationId))
    }

    override fun sendMessage(message: String?): l<Optional<String?>> {
        // The second field is a fixed value, so only the message text varies between calls.
        return pushAuthApi.testPush(TestNotificationData(message, "pg_fetch_listing"))
    }

    override fun registerDevice(registerDevice: RegisterDeviceEntity): l<Optional<String?>> {
        return pushAuthApi.registerDevice(registerDataMapper.mapFrom(registerDevice))
    }

    override fun checkUserExists(phone: String): l<Boolean> {
        return authApi.checkPhoneNumber(phone).map(IsRegisteredMapper)
    }

    override fun resetPassword(phone: String): l<Optional<String?>> {
        val params = hashMapOf<String, String>()
        params["phone_number"] = phone
        // The request id in this reply is what requestOtp needs alongside the code.
        return authApi.verifyPhoneNumber(params).map(RequestIdMapper)
    }

    override fun requestOtp(phone: String, requestId: String, otpCode: String): l<Optional<String?>> {
        val params = hashMapOf<String, String>()
        params["phone_number"] = phone
        params["request_id"] = requestId
        params["code"] = otpCode
        // Takes the request id from the resetPassword reply together with the code. The reply
        // carries the token that verifyOtp takes.
        return authApi.confirmPhoneNumber(params).map(PhoneTokenMapper)
    }

    override fun verifyOtp(token: String): l<Optional<UserEntity>> {
        val params = hashMapOf<String, String>()
        params["token"] = token
        return authApi.loginWithPhoneNumberToken(params)
                .map { baseResult ->
                    baseResult.data?.user?.let { user ->
                        Optional.of(userDataMapper.mapFrom(user))
                    }
                }

    }

    override fun loginWithEmail(email: String, password: String): l<Optional<UserEntity>> {
        val params = hashMapOf<String, String>()
        params["email_or_phone"] = email
        params["password"] = password
        return authApi.loginWithEmail(params)
                .map { loginResult -> Optional.of(userDataMapper.mapFrom(loginResult.user)) }
    }

    override fun isPhoneVerified(watermarkText: String): l<Boolean> {
        val params = hashMapOf<String, String>()
        params["watermark_text"] = watermarkText
        return authApi.saveWatermarkText(params).map(WatermarkSaveMapper)
    }


    private object RequestIdMapper: g<DataResponse<VerifyPhoneResult>, Optional<String?>> {
        override fun a(baseResult: DataResponse<VerifyPhoneResult>): Optional<String?> {
            // Optional.of wraps the id even when it is null, so callers must check the held value,
            // not just the Optional.
            return Optional.of(baseResult.data?.requestId)
        }

    }

    private object PhoneTokenMapper: g<DataResponse<PhoneToken>, Optional<String?>> {
        override fun a(baseResult: DataResponse<PhoneToken>): Optional<String?> {
            return Optional.of(baseResult.data?.token)
        }

    }


    private object IsRegisteredMapper: g<DataResponse<CheckPhoneResult>, Boolean> {
        override fun a(baseResult: DataResponse<CheckPhoneResult>): Boolean? {
            return baseResult.data?.isRegistered
        }

    }

    private object ResetEmailMapper: g<o, Boolean> {
        override fun a(it: o): Boolean {
            return true
        }

    }

    private object WatermarkSaveMapper: g<o, Boolean> {
        override fun a(it: o): Boolean {
            // Logs the whole reply body at debug level, then reports success regardless of its
            // content.
            Log.d("save watermark", it.toString())
            return true
        }

    }

    private object AccessTokenMapper: g<com.google.a.l, Optional<String?>> {
        // Passes the whole response object on as JSON when it carries an access token,
        // otherwise fails with the server's action error.
        override fun a(jsonElement: com.google.a.l): Optional<String?> {
            return if (jsonElement is o) {
                val obj: o = jsonElement.k()
                if (obj.a("accessToken")) {
                    val fetchedToken = com.google.a.g().b().a(obj)
                    return Optional.of(fetchedToken)
                }

                // Without accessToken, the object is expected to hold errors.action_error. Its
                // text becomes the exception message, which ends the stream with an error.
                val errors = obj.b("errors")
                val actionError = errors.k().b("action_error")
                throw IllegalArgumentException(actionError.b())
            } else {
                // A reply that is not a JSON object also fails the stream.
                throw IllegalArgumentException(jsonElement.b())
            }
        }

    }
}
