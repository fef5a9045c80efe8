package co.britenia.user.repository

import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

/**
 * The signed-in user, kept on the device. clearUser and saveUser run on the calling thread.
 */
interface UserRepository {

    fun loadUser(): Observable<Optional<UserEntity>>

    fun clearUser()

    fun saveUser(userEntity: UserEntity)
}
