/*
 * Converts a UserEntity into the app's User model. It copies the id, email, name and phone
 * directly and rebuilds any nested agent and source-user info as new Agent and SourceUserInfo
 * objects. One instance is shared through injection.
 */
package co.britenia.android.modules.authentication.factory

import co.britenia.mapper.ObservableMapper
import co.britenia.user.entity.UserEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper implementation to convert from a [UserEntity] class to an instance of the [User] class.
 */
@Singleton
class UserMapper @Inject constructor() : ObservableMapper<UserEntity, User>() {

    override fun mapFrom(from: UserEntity): User {
        val user = User(from.id)

        user.email = from.email
        user.name = from.name
        user.phone = from.phone

        // A null agent or source info on the entity leaves the User's default of null in place.
        from.agent?.let {
            user.agent = Agent(it.agentId, it.agencyName, it.agentNumber, it.agentPhotoId, it.agencyNumber,
                    it.agencyLogoPhotoUrl, it.agentTeamName, it.agentPhotoUrl, it.isPremium)
        }

        from.sourceUserInfo?.let {
            user.sourceUserInfo = SourceUserInfo(it.sourceEmail, it.sourcePwd, it.sourceUserId, it.sourceUserObject)
        }

        return user
    }

}
