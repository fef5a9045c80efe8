/*
 * The agent profile kept on UserEntity.agent. agentId and isPremium cannot be null; the other
 * fields may be.
 */
package co.britenia.user.entity

data class AgentEntity(
    val agentId: String,
    val agencyName: String?,
    val agentNumber: String?,
    val agencyNumber: String?,
    val agentPhotoId: String?,
    val agencyLogoPhotoUrl: String?,
    val agentTeamName: String?,
    val agentPhotoUrl: String?,
    val isPremium: Boolean
)
