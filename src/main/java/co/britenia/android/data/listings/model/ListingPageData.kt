/*
 * Holds one page of listings plus paging counts; pageNum reads "page", and listings defaults to an
 * empty list.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class ListingPageData(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("page")
    var pageNum: Int = 0,
    @SerializedName("listings")
    var listings: List<ListingData>? = listOf(),
    @SerializedName("totalPages")
    var totalPages: Int = 0
)
