/*
 * Declares the listing calls as RxJava Observables. Two read from a portal at a caller-supplied
 * url, headers and params, and two upload under a userStr. getListingReference returns an
 * Optional, so an absent listing arrives as a value rather than as an error.
 */
package co.britenia.api

import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.api.model.ListingEntity
import co.britenia.common.result.Optional
import io.reactivex.Observable

interface ListingApi {

    fun getListingReference(id: String): Observable<Optional<ListingByReferenceEntity>>

    /**
     * Fetches the detail of each listing id from the portal, as JSON strings in the order of the
     * ids.
     */
    fun fetchListingDetails(url: String, headers: HashMap<String, String>, params: HashMap<String, String>, listingIds: List<String>): Observable<List<String>>

    /**
     * Fetches every page of the agent's listings from the portal.
     */
    fun searchListings(url: String, headers: HashMap<String, String>, params: HashMap<String, String>, userId: String): Observable<List<ListingEntity>>

    fun saveListings(userStr: String, listings: List<ListingEntity>): Observable<Boolean>

    /**
     * Uploads each listing detail (a JSON string) on its own.
     */
    fun sendListingDetails(userStr: String, listingDetails: List<String>): Observable<Boolean>
}
