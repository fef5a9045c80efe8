/*
 * Calls ManageListingSourceApi and maps each reply through the injected mappers into entities,
 * mostly wrapped in Optional. Nothing is cached or retried: each method returns the API's
 * Observable with one map step added, so a network or mapping error reaches the subscriber as
 * onError.
 */
package co.britenia.android.data.sources.remote

import co.britenia.android.data.sources.api.ManageListingSourceApi
import co.britenia.android.data.sources.model.AppVersionData
import co.britenia.android.data.sources.model.PathData
import co.britenia.android.data.sources.model.SourcePermissionData
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.AppVersionEntity
import co.britenia.sources.entities.PathEntity
import co.britenia.sources.entities.SourceAndPermissionEntities
import io.reactivex.Observable

class ManageListingSourceRemote(private val api: ManageListingSourceApi,
                                private val dataEntityMapper: ObservableMapper<in SourcePermissionData, SourceAndPermissionEntities>,
                                private val appVersionDataEntityMapper: ObservableMapper<in AppVersionData, AppVersionEntity>,
                                private val pathDataEntityMapper: ObservableMapper<in PathData, PathEntity>) {

    fun fetchListingSources(): Observable<Optional<SourceAndPermissionEntities>> {
        return api.getListingSources()
                .map { sourcePermissionsData -> Optional.of(dataEntityMapper.mapFrom(sourcePermissionsData)) }
    }

    fun updateListingSourceStatus(id: String, status: String): Observable<Optional<Pair<String, String>>> {
        // A one-entry map, so the body holds the id as its only key and the status as its value.
        val params = hashMapOf(id to status)

        // The reply body is ignored: the emitted pair echoes the id and status that were sent,
        // once the request succeeds.
        return api.updateListingSourceStatus(params)
                .map { Optional.of(Pair(id, status)) }

    }

    /**
     * Emits the requested enabled value after a successful call, not a value read from the reply.
     */
    fun updatePermissions(key: String, enabled: Boolean): Observable<Boolean> {
        val params = hashMapOf(key to enabled)
        return api.updatePermissions(params)
                .map { enabled }
    }

    fun checkAppVersion(clientVersion: String, buildType: String): Observable<Optional<AppVersionEntity>> {
        return api.checkAppVersion(clientVersion, buildType)
                .map { appVersionData ->
                    // A reply without output_data gives an empty Optional.
                    val data = appVersionData.data?.let { appVersionDataEntityMapper.mapFrom(it) }
                    Optional.of(data)
                }
    }

    fun getPaths(version: String, os: String): Observable<Optional<HashMap<String, PathEntity>>> {
        return api.getPaths(version, os)
                .map { paths ->
                    val pathEntities = HashMap<String, PathEntity>()
                    for (entry in paths) {
                        pathEntities[entry.key] = pathDataEntityMapper.mapFrom(entry.value)
                    }
                    Optional.of(pathEntities)
                }
    }

}
