/*
 * Tests getAllListings against a MockWebServer. It requests page after page with the caller's URL,
 * headers and query parameters, adding a status code and a page number. The listings of all pages
 * are emitted together as one list. A failed page ends the fetch with the HTTP error and no list.
 */
package co.britenia.android.data.listings.repository

import co.britenia.android.AppTestSupport
import co.britenia.android.data.listings.api.DestinationListingsApi
import co.britenia.android.data.listings.api.NNListingApi
import co.britenia.android.data.listings.api.SourceListingsApi
import co.britenia.android.data.listings.factory.ListingByReferenceMapper
import co.britenia.android.data.listings.factory.ListingDataEntityMapper
import co.britenia.android.data.listings.factory.ListingEntityDataMapper
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

// Retrofit and OkHttp pick their Android platform whenever android.os.Build is on the class path.
@RunWith(RobolectricTestRunner::class)
class ListingRemoteDataSourceTest {

    private val server = AppTestSupport.startMockServer()

    private val retrofit = AppTestSupport.retrofit(server)

    private val listings = ListingRemoteDataSource(
            retrofit.create(SourceListingsApi::class.java),
            retrofit.create(DestinationListingsApi::class.java),
            retrofit.create(NNListingApi::class.java),
            ListingDataEntityMapper(), ListingEntityDataMapper(), ListingByReferenceMapper())

    @After
    fun stop() = server.shutdown()

    /**
     * A minimal listing; the test reads its id back as listingId.
     */
    private fun listing(id: Int) =
            """{"id":$id,"sizes":{"bathrooms":{"value":1},"bedrooms":{"value":2}},"agency":{"id":5},"psf":800.0}"""

    /**
     * Every page reports totalPages 3, which matches the three requests the test expects.
     */
    private fun page(page: Int, vararg ids: Int) = MockResponse().setBody(
            """{"total":4,"page":$page,"totalPages":3,"listings":[${ids.joinToString(",") { listing(it) }}]}""")

    private fun fetchAll() = listings.getAllListings(server.url("/agent/listings").toString(),
            hashMapOf("Authorization" to "Bearer t"), hashMapOf("agent_id" to "77"), "77")

    @Test
    fun pagesAreFetchedInOrderAndMergedIntoOneList() {
        server.enqueue(page(1, 11, 12))
        server.enqueue(page(2, 13))
        server.enqueue(page(3, 14))

        // toList gathers every emission; a size of one shows the pages are merged and emitted
        // once, not per page.
        val emitted = fetchAll().toList().blockingGet()

        assertEquals(1, emitted.size)
        assertEquals(listOf(11, 12, 13, 14), emitted[0].map { it.listingId })
        for (expectedPage in 1..3) {
            val request = server.takeRequest()
            assertEquals("/agent/listings", request.requestUrl.encodedPath())
            // status_code=ACT is added by the data source; the caller's query map only holds
            // agent_id.
            assertEquals("ACT", request.requestUrl.queryParameter("status_code"))
            assertEquals("77", request.requestUrl.queryParameter("agent_id"))
            assertEquals("$expectedPage", request.requestUrl.queryParameter("page"))
            assertEquals("Bearer t", request.getHeader("Authorization"))
        }
    }

    @Test
    fun aFailedPageFailsTheFetch() {
        server.enqueue(page(1, 11, 12))
        server.enqueue(MockResponse().setResponseCode(500))

        // The first page succeeded, yet no values are emitted, so its listings are not passed on
        // alone.
        fetchAll().test().await().assertNoValues().assertError(HttpException::class.java)
    }
}
