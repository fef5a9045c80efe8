package co.britenia.android.modules.sources.update

/**
 * What the version check tells the screen: an update to offer, or none when updateInfo is null.
 */
data class AppVersion(
    val updateInfo: UpdateInfo?
)

/**
 * A forced update leaves the screen whichever button is pressed; link is the fallback when no
 * store app takes the market:// link.
 */
data class UpdateInfo(
    val forceUpdate: Boolean,
    val link: String?,
    val message: String?,
    val title: String?
)
