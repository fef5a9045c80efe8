/*
 * Declares Retrofit endpoints for phone-based sign-up and login, email login, password reset and a
 * profile update, each returning an RxJava Observable. The v3 phone calls wrap their payload in
 * DataResponse, so callers must handle a null data. Email login returns LoginResponse unwrapped,
 * and the reset and profile calls return raw JsonObject. Bodies are string maps whose keys the
 * interface leaves open.
 */
package co.britenia.android.data.authentication.api

import co.britenia.android.data.common.DataResponse
import co.britenia.android.data.authentication.models.CheckPhoneResult
import co.britenia.android.data.authentication.models.LoginResponse
import co.britenia.android.data.authentication.models.PhoneToken
import co.britenia.android.data.authentication.models.VerifyPhoneResult
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface NNAuthApi
{
    // The number travels in the URL query string, not in a body.
    @GET("mobile/v3/android/check-phone")
    fun checkPhoneNumber(@Query("phone_number") phoneNumber: String): Observable<DataResponse<CheckPhoneResult>>

    @POST("mobile/v3/android/verify-phone")
    fun verifyPhoneNumber(@Body body: HashMap<String, String>): Observable<DataResponse<VerifyPhoneResult>>

    @POST("mobile/v3/android/confirm-phone")
    fun confirmPhoneNumber(@Body body: HashMap<String, String>): Observable<DataResponse<PhoneToken>>

    @POST("mobile/v3/android/login")
    fun loginWithPhoneNumberToken(@Body body: HashMap<String, String>): Observable<DataResponse<LoginResponse>>

    @POST("api/v1/android/accounts/forgot-password")
    fun sendResetPasswordEmail(@Body body: HashMap<String, String>): Observable<JsonObject>

    // Every call sends the fixed is_agent_only=true query.
    @POST("mobile/v2/legacy/signin?is_agent_only=true")
    fun loginWithEmail(@Body body: HashMap<String, String>): Observable<LoginResponse>

    @PUT("api/v1/android/my-profile/update")
    fun saveWatermarkText(@Body body: HashMap<String, String>): Observable<JsonObject>
}
