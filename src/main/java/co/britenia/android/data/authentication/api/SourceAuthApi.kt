/*
 * Declares a form-encoded login call whose address comes from each call through @Url, so an
 * absolute address replaces the Retrofit base URL. The fields follow OAuth 2 token-request names.
 */
package co.britenia.android.data.authentication.api

import com.google.gson.JsonElement
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface SourceAuthApi
{
    @FormUrlEncoded
    @POST
    fun login(
        @Url url: String,
        @HeaderMap headers: HashMap<String, String>,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String
    ): Observable<JsonElement>
}
