/*
 * Reverse of UserDataEntityMapper: builds the data-layer UserData from a UserEntity inside an
 * ObservableMapper. Both mappers copy the same fields, so a round trip keeps the scalars and
 * rebuilds agent and sourceUserInfo as fresh objects.
 */
package co.britenia.android.data.mapper

import co.britenia.android.data.models.AgentData
import co.britenia.android.data.models.SourceUserInfoData
import co.britenia.android.data.models.UserData
import co.britenia.mapper.ObservableMapper
import co.britenia.user.entity.UserEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * No state is held, so one shared instance can serve all callers.
 */
@Singleton
class UserEntityDataMapper @Inject constructor() :
    ObservableMapper<UserEntity, UserData>() {

    /**
     * Copies a UserEntity into a new UserData. Scalar fields go through the constructor, and the
     * nested objects are assigned afterwards only when non-null.
     */
    override fun mapFrom(from: UserEntity): UserData {
        // Only these five fields go through the constructor, so UserData needs defaults for every
        // other property it declares.
        val user = UserData(
            id = from.id,
            email = from.email,
            name = from.name,
            phone = from.phone,
            watermarkText = from.watermarkText
        )
        // A null agent leaves user.agent at UserData's default.
        from.agent?.let {
            // Mapped field for field into AgentData; any field left out here is dropped in the
            // data layer.
            user.agent = AgentData(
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
        // A null sourceUserInfo leaves UserData's default in place.
        from.sourceUserInfo?.let {
            user.sourceUserInfo = SourceUserInfoData(
                sourceEmail = it.sourceEmail,
                sourcePwd = it.sourcePwd,
                sourceUserId = it.sourceUserId,
                sourceUserObject = it.sourceUserObject
            )
        }

        return user
    }
}
