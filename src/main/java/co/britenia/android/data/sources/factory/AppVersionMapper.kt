/*
 * Converts the app version reply into the domain entity, copying the new-version flag and the
 * optional update details.
 */
package co.britenia.android.data.sources.factory

import co.britenia.android.data.sources.model.AppVersionData
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.AppVersionEntity
import co.britenia.sources.entities.UpdateInfoEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppVersionMapper @Inject constructor() : ObservableMapper<AppVersionData, AppVersionEntity>() {
    override fun mapFrom(from: AppVersionData): AppVersionEntity {
        return AppVersionEntity(
                hasNewVersion = from.hasNewVersion,
                updateInfo = from.updateInfo?.run {
                    // The arguments are positional, so their order must match the UpdateInfoEntity
                    // constructor; a missing updateInfo stays null.
                    UpdateInfoEntity(forceUpdate, link, message, title)
                }
        )
    }
}
