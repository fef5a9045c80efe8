/*
 * Converts the version check's AppVersionEntity into the screen's AppVersion. It copies
 * forceUpdate, link, message and title into UpdateInfo, and when the entity has no updateInfo the
 * result's updateInfo is null.
 */
package co.britenia.android.modules.sources.mapper

import co.britenia.android.modules.sources.update.AppVersion
import co.britenia.android.modules.sources.update.UpdateInfo
import co.britenia.mapper.ObservableMapper
import co.britenia.sources.entities.AppVersionEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppVersionMapper @Inject constructor() : ObservableMapper<AppVersionEntity, AppVersion>() {
    override fun mapFrom(from: AppVersionEntity): AppVersion {
        return AppVersion(
                updateInfo = from.updateInfo?.run {
                    UpdateInfo(forceUpdate, link, message, title)
                }
        )
    }
}
