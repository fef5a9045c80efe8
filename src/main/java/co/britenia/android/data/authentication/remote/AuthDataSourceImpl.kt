/*
 * Implements the remote side of registration and login on top of three API interfaces: NNAuthApi
 * for phone, email, password-reset and watermark calls, SourceAuthApi for the OAuth login, and
 * PushAuthApi for device registration and test pushes. Most methods build a string map as the
 * request body, make one API call and convert the reply with one of the mapper objects at the
 * bottom. Callers therefore get Booleans, Optional strings or Optional user entities instead of
 * raw responses. The phone flow runs in order: sendVerificationCode yields a request id,
 * confirmPhoneNumber turns the id plus the code into a token, and loginWithPhoneNumberToken
 * exchanges that token for a user.
 */
package co.britenia.android.data.authentication.remote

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
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function

class AuthDataSourceImpl(private val authApi: NNAuthApi,
                         private val sourceAuthApi: SourceAuthApi,
                         private val pushAuthApi: PushAuthApi,
                         private val userDataMapper: ObservableMapper<UserData, UserEntity>,
                         private val registerDataMapper: ObservableMapper<RegisterDeviceEntity, RegisterDeviceData>)
    : RegistrationRepository {

    /**
     * A null email leaves the map empty, so the request still goes out with no email key; the
     * reply body is not read, and any reply maps to true.
     */
    override fun sendResetPasswordEmail(email: String?): Observable<Boolean> {
        val params = hashMapOf<String, String>()
        email?.let {
            params["email"] = it
        }
        return authApi.sendResetPasswordEmail(params).map(ResetEmailMapper)
    }

    /**
     * Headers, grant type and scope pass through untouched; AccessTokenMapper turns a reply
     * without an access token into an error on the stream, not into an empty Optional.
     */
    override fun signInWithOAuth(url: String, headers: HashMap<String, String>,
                                 email: String, password: String,
                                 grantType: String, scope: String): Observable<Optional<String?>> {
        return sourceAuthApi.login(url, headers, email, password, grantType, scope)
                .map(AccessTokenMapper)
    }

    override fun deregisterDevice(userId: String?, installationId: String?): Observable<Optional<String?>> {
        // The push API's reply is returned as is, with no mapping.
        return pushAuthApi.deregisterDevice(DeregisterDeviceData(userId, installationId))
    }

    override fun sendMessage(message: String?): Observable<Optional<String?>> {
        // The second argument is the same fixed string for every test message.
        return pushAuthApi.testPush(TestNotificationData(message, "pg_fetch_listing"))
    }

    override fun registerDevice(registerDevice: RegisterDeviceEntity): Observable<Optional<String?>> {
        // The injected mapper converts the entity to the API model before sending.
        return pushAuthApi.registerDevice(registerDataMapper.mapFrom(registerDevice))
    }

    override fun checkUserExists(phone: String): Observable<Boolean> {
        // A reply without data, or with a null registered flag, counts as not registered.
        return authApi.checkPhoneNumber(phone).map(IsRegisteredMapper)
    }

    override fun sendVerificationCode(phone: String): Observable<Optional<String?>> {
        val params = hashMapOf<String, String>()
        params["phone_number"] = phone
        // The request id in this reply is what confirmPhoneNumber needs alongside the code.
        return authApi.verifyPhoneNumber(params).map(RequestIdMapper)
    }

    override fun confirmPhoneNumber(phone: String, requestId: String, otpCode: String): Observable<Optional<String?>> {
        val params = hashMapOf<String, String>()
        params["phone_number"] = phone
        params["request_id"] = requestId
        params["code"] = otpCode
        // Takes the request id from the sendVerificationCode reply together with the code. The reply
        // carries the token that loginWithPhoneNumberToken takes.
        return authApi.confirmPhoneNumber(params).map(PhoneTokenMapper)
    }

    override fun loginWithPhoneNumberToken(token: String): Observable<Optional<UserEntity>> {
        val params = hashMapOf<String, String>()
        params["token"] = token
        // Yields Optional.empty when the reply has no data or its data has no user; otherwise the
        // user is mapped to a UserEntity.
        return authApi.loginWithPhoneNumberToken(params)
                .map { baseResult ->
                    baseResult.data?.user?.let { user ->
                        Optional.of(userDataMapper.mapFrom(user))
                    } ?: Optional.empty()
                }

    }

    override fun loginWithEmail(email: String, password: String): Observable<Optional<UserEntity>> {
        val params = hashMapOf<String, String>()
        params["email_or_phone"] = email
        params["password"] = password
        // Unlike the phone login, this never yields Optional.empty; the user from the reply goes
        // straight to the mapper.
        return authApi.loginWithEmail(params)
                .map { loginResult -> Optional.of(userDataMapper.mapFrom(loginResult.user)) }
    }

    override fun saveWatermarkText(watermarkText: String): Observable<Boolean> {
        val params = hashMapOf<String, String>()
        params["watermark_text"] = watermarkText
        return authApi.saveWatermarkText(params).map(WatermarkSaveMapper)
    }


    /**
     * Passes data?.requestId to Optional.of, so a reply without data gives Optional.of(null)
     * rather than Optional.empty.
     */
    private object RequestIdMapper: Function<DataResponse<VerifyPhoneResult>, Optional<String?>> {
        override fun apply(baseResult: DataResponse<VerifyPhoneResult>): Optional<String?> {
            return Optional.of(baseResult.data?.requestId)
        }

    }

    /**
     * As with the request id, a missing token gives an Optional holding null;
     * AuthRepositoryImpl.verifyOtp checks value for null and then skips the login call.
     */
    private object PhoneTokenMapper: Function<DataResponse<PhoneToken>, Optional<String?>> {
        override fun apply(baseResult: DataResponse<PhoneToken>): Optional<String?> {
            return Optional.of(baseResult.data?.token)
        }

    }


    private object IsRegisteredMapper: Function<DataResponse<CheckPhoneResult>, Boolean> {
        override fun apply(baseResult: DataResponse<CheckPhoneResult>): Boolean {
            return baseResult.data?.registered ?: false
        }

    }

    /**
     * Returns true for any reply object; none of its fields are read.
     */
    private object ResetEmailMapper: Function<JsonObject, Boolean> {
        override fun apply(it: JsonObject): Boolean {
            return true
        }

    }

    /**
     * Logs the reply under the tag "save watermark" and then returns true, whatever the reply
     * contains.
     */
    private object WatermarkSaveMapper: Function<JsonObject, Boolean> {
        override fun apply(it: JsonObject): Boolean {
            Log.d("save watermark", it.toString())
            return true
        }

    }

    private object AccessTokenMapper: Function<JsonElement, Optional<String?>> {
        // Passes the whole response object on as JSON when it carries an access token,
        // otherwise fails with the server's action error.
        override fun apply(jsonElement: JsonElement): Optional<String?> {
            // Example: {"accessToken": …} yields that object serialised back to a JSON string, and
            // {"errors": {"action_error": "msg"}} throws IllegalArgumentException("msg"). A
            // non-object element, such as a bare JSON string, throws with that string as the
            // message.
            return if (jsonElement is JsonObject) {
                if (jsonElement.has("accessToken")) {
                    return Optional.of(GsonBuilder().create().toJson(jsonElement))
                }

                val errors = jsonElement.get("errors")
                val actionError = errors.getAsJsonObject().get("action_error")
                throw IllegalArgumentException(actionError.getAsString())
            } else {
                throw IllegalArgumentException(jsonElement.getAsString())
            }
        }

    }
}
