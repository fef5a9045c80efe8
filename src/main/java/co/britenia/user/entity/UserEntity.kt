/*
 * Fields are var so that updateUser changes can set them in place before saveUser; every field has
 * a default.
 */
package co.britenia.user.entity

data class UserEntity(
    var id: String = "",
    var email: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var watermarkText: String? = null,
    var agent: AgentEntity? = null,
    var sourceUserInfo: SourceUserInfoEntity? = null
)
