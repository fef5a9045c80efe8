package co.britenia.android.modules.authentication.factory

/**
 * Data class representing a user.
 */
data class User(var id: String,
                var email: String? = null,
                var name: String? = null,
                var phone: String? = null,
                var watermarkText: String? = null,
                var agent: Agent? = null,
                var sourceUserInfo: SourceUserInfo? = null
)
