/*
 * Declares the Retrofit endpoints for reading and updating listing sources and permissions,
 * checking the app version and fetching paths; ManageListingSourceRemote calls each one and maps
 * its reply into entities.
 */
package co.britenia.android.data.sources.api

import co.britenia.android.data.sources.model.BaseSourceResult
import co.britenia.android.data.sources.model.PathData
import co.britenia.android.data.sources.model.SourcePermissionData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Endpoints for listing sources, permissions, app version and paths. Each call's result is wrapped
 * in the same Observable type used across this data layer.
 */
interface ManageListingSourceApi {
    @GET("/api/v1/manage-listing-sources")
    fun getListingSources(): Observable<SourcePermissionData>

    /**
     * The platform query is fixed in the path, and Retrofit appends client_version and build_type
     * to it.
     */
    @GET("/api/v1/version?platform=android")
    fun checkAppVersion(@Query("client_version") clientVersion: String,
                        @Query("build_type") buildType: String): Observable<BaseSourceResult>

    @POST("/api/v1/update-manage-listing-sources")
    fun updateListingSourceStatus(@Body sourceUpdateBody: HashMap<String, String>): Observable<JsonObject>

    @POST("/api/v1/update-permissions")
    fun updatePermissions(@Body permissionUpdateBody: HashMap<String, Boolean>): Observable<JsonObject>

    /**
     * Without a leading slash this path resolves against the base URL's own path, while the other
     * endpoints start at the host root.
     */
    @GET("api/v1/path")
    fun getPaths(@Header("X-Britenia-Version") appVersion: String,
                 @Header("X-Britenia-OS") os: String): Observable<HashMap<String, PathData>>
}
