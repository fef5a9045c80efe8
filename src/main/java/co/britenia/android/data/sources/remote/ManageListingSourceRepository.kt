/*
 * Implements SourcesRepository by forwarding each call to a ManageListingSourceRemote built in the
 * constructor from the given API and mappers. It keeps no state besides that remote and adds no
 * caching, so every method returns the remote's Observable unchanged.
 */
package co.britenia.android.data.sources.remote

import co.britenia.android.data.sources.api.ManageListingSourceApi
import co.britenia.android.data.sources.model.AppVersionData
import co.britenia.android.data.sources.model.PathData
import co.britenia.android.data.sources.model.SourcePermissionData
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.SourcesRepository
import co.britenia.sources.entities.AppVersionEntity
import co.britenia.sources.entities.PathEntity
import co.britenia.sources.entities.SourceAndPermissionEntities
import io.reactivex.Observable

class ManageListingSourceRepository(api: ManageListingSourceApi,
                                    dataEntitiesMapper: ObservableMapper<in SourcePermissionData, SourceAndPermissionEntities>,
                                    appVersionEntityMapper: ObservableMapper<in AppVersionData, AppVersionEntity>,
                                    pathDataEntityMapper: ObservableMapper<in PathData, PathEntity>) : SourcesRepository {
    /**
     * The mappers are used only through this remote, which is created once per repository.
     */
    private val remote = ManageListingSourceRemote(api, dataEntitiesMapper, appVersionEntityMapper, pathDataEntityMapper)

    /**
     * Backed by fetchListingSources, since the repository and remote method names differ.
     */
    override fun getSourcesAndPermissions(): Observable<Optional<SourceAndPermissionEntities>> {
        return remote.fetchListingSources()
    }

    /**
     * Emits the sent id and status as a pair, not fields read from the reply.
     */
    override fun updateListingSourceStatus(id: String, status: String): Observable<Optional<Pair<String, String>>> {
        return remote.updateListingSourceStatus(id, status)
    }

    /**
     * Forwards to updatePermissions, so the emitted Boolean is the value that was requested.
     */
    override fun setPermissionEnabled(key: String, enabled: Boolean): Observable<Boolean> {
        return remote.updatePermissions(key, enabled)
    }

    override fun getAppVersion(clientVersion: String, buildType: String): Observable<Optional<AppVersionEntity>> {
        return remote.checkAppVersion(clientVersion, buildType)
    }

    override fun getPaths(version: String, os: String): Observable<Optional<HashMap<String, PathEntity>>> {
        return remote.getPaths(version, os)
    }
}
