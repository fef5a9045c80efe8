/*
 * Retrofit lookup of one listing by reference id; ListingRemoteDataSource unwraps the DataResponse
 * data field into an Optional.
 */
package co.britenia.android.data.listings.api

import io.reactivex.Observable
import co.britenia.android.data.common.DataResponse
import co.britenia.android.data.listings.model.ListingByReferenceData
import retrofit2.http.GET
import retrofit2.http.Path

interface NNListingApi {

    @GET("api/v1/android/listing-by-ref/{reference_id}")
    fun getListingDetailByReferenceId(@Path("reference_id") referenceId: String): Observable<DataResponse<ListingByReferenceData>>

}
