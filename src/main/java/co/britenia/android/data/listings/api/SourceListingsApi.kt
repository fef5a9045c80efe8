/*
 * Retrofit calls to a listing source whose full address is passed per call through @Url, with
 * headers and extra query parameters supplied as maps.
 */
package co.britenia.android.data.listings.api

import io.reactivex.Observable
import co.britenia.android.data.listings.model.ListingPageData
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SourceListingsApi {

    /**
     * page goes out as its own query parameter; ListingRemoteDataSource starts at 1 and walks up
     * to totalPages.
     */
    @GET
    fun getListings(
            @Url url: String,
            @HeaderMap headers: HashMap<String, String>,
            @QueryMap params: HashMap<String, String>,
            @Query("page") page: Int): Observable<ListingPageData>

    @GET
    fun getListingDetail(
            @Url url: String,
            @HeaderMap headers: HashMap<String, String>,
            @QueryMap params: HashMap<String, String>
    ): Observable<JsonObject>

}
