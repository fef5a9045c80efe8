/*
 * Declares the server calls behind the sources, permissions, version and path use cases, each
 * returning an Observable. getSourcesAndPermissions loads the source list and the permissions
 * keyed by name. setPermissionEnabled takes one of those permission keys, and
 * updateListingSourceStatus takes one source id.
 */
package co.britenia.sources

import co.britenia.common.result.Optional
import co.britenia.sources.entities.AppVersionEntity
import co.britenia.sources.entities.PathEntity
import co.britenia.sources.entities.SourceAndPermissionEntities
import io.reactivex.Observable

interface SourcesRepository {

    fun getSourcesAndPermissions(): Observable<Optional<SourceAndPermissionEntities>>

    /**
     * Sets the status of the listing source with this id. Emits the id and status sent.
     */
    fun updateListingSourceStatus(id: String, status: String): Observable<Optional<Pair<String, String>>>

    /**
     * Emits a Boolean, which PermissionEntityUseCase passes on.
     */
    fun setPermissionEnabled(key: String, enabled: Boolean): Observable<Boolean>

    /**
     * Emits whether a newer version exists, along with update info that may be null.
     */
    fun getAppVersion(clientVersion: String, buildType: String): Observable<Optional<AppVersionEntity>>

    /**
     * The portal paths, keyed by name.
     */
    fun getPaths(version: String, os: String): Observable<Optional<HashMap<String, PathEntity>>>
}
