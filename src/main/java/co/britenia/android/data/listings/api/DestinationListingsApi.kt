/*
 * Retrofit POST endpoints taking prebuilt JSON bodies: sendAll for a batch of listings,
 * sendIndividual for one listing's detail.
 */
package co.britenia.android.data.listings.api

import io.reactivex.Observable
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

interface DestinationListingsApi {

    @POST("api/v1/data/all")
    fun sendAll(@Body body: JsonObject): Observable<JsonObject>

    @POST("api/v1/data/individual")
    fun sendIndividual(@Body listing: JsonObject): Observable<JsonObject>

}
