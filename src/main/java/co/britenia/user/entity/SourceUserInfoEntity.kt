package co.britenia.user.entity

/**
 * The agent's account on a listing portal: the login, the password as stored and the portal's
 * user as JSON.
 */
data class SourceUserInfoEntity(
    val sourceEmail: String?,
    val sourcePwd: String?,
    val sourceUserId: String,
    val sourceUserObject: String?
)
