package co.britenia.android.modules.authentication.factory

/**
 * Class representing the source user info
 */
data class SourceUserInfo(val sourceEmail: String? = null,
                          val sourcePwd: String? = null,
                          val sourceUserId: String = "",
                          val sourceUserObject: String? = null)
