/*
 * Converts the data-layer UserData into UserEntity as the mapFrom of an ObservableMapper.
 * UserEntityDataMapper does the reverse with the same field set, so a field added in one direction
 * must also be added in the other.
 */
package co.britenia.android.data.mapper

import co.britenia.android.data.models.UserData
import co.britenia.mapper.ObservableMapper
import co.britenia.user.entity.AgentEntity
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.entity.UserEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The mapper holds no fields, so concurrent calls do not interfere with each other.
 */
@Singleton
class UserDataEntityMapper @Inject constructor() :
    ObservableMapper<UserData, UserEntity>() {

    /**
     * Copies a UserData into a new UserEntity field by field. The nested agent and sourceUserInfo
     * are rebuilt as new entity objects only when the source has them.
     */
    override fun mapFrom(from: UserData): UserEntity {
        val user = UserEntity()
        user.id = from.id
        user.name = from.name
        user.email = from.email
        user.phone = from.phone
        user.watermarkText = from.watermarkText
        // When agent is null, user.agent is left as whatever UserEntity() sets it to.
        from.agent?.let {
            // Named arguments keep this mapping correct if AgentEntity's parameter order changes;
            // all nine agent fields are carried over.
            user.agent = AgentEntity(
                agentId = it.agentId,
                agencyName = it.agencyName,
                agentNumber = it.agentNumber,
                agencyNumber = it.agencyNumber,
                agentPhotoId = it.agentPhotoId,
                agencyLogoPhotoUrl = it.agencyLogoPhotoUrl,
                agentTeamName = it.agentTeamName,
                agentPhotoUrl = it.agentPhotoUrl,
                isPremium = it.isPremium
            )
        }
        // Same rule as agent: a null sourceUserInfo leaves the entity's own default in place.
        from.sourceUserInfo?.let {
            // Each SourceUserInfoEntity field is named explicitly, so reordering its constructor
            // parameters does not change the mapping.
            user.sourceUserInfo = SourceUserInfoEntity(
                sourceEmail = it.sourceEmail,
                sourcePwd = it.sourcePwd,
                sourceUserId = it.sourceUserId,
                sourceUserObject = it.sourceUserObject
            )
        }
        return user
    }
}
