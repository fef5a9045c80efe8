package co.britenia.android.modules.authentication.factory

/**
 * Data class representing an agent.
 */
data class Agent(val agentId: String,
                 val agencyName: String? = null,
                 val agentNumber: String? = null,
                 val agentPhotoId: String? = null,
                 val agencyNumber: String? = null,
                 val agencyLogoPhotoUrl: String? = null,
                 val agentTeamName: String? = null,
                 val agentPhotoUrl: String? = null,
                 val isPremium: Boolean = false
)
