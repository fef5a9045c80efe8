/*
 * Reads go through loadUser, and writes go through saveUser, clearUser or updateUser. updateUser
 * mutates the loaded UserEntity in place, so the change function must edit fields rather than
 * build a new user.
 */
package co.britenia.user.repository

import co.britenia.common.result.Optional
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

/**
 * The signed-in user, kept on the device. clearUser and saveUser run on the calling thread.
 */
interface UserRepository {

    /**
     * Emits an Optional whose value is null when no user is stored.
     */
    fun loadUser(): Observable<Optional<UserEntity>>

    fun clearUser()

    fun saveUser(userEntity: UserEntity)
}

/** Applies change to the stored user and saves it. Emits true once saved, false when no user is stored. */
fun UserRepository.updateUser(change: (UserEntity) -> Unit): Observable<Boolean> =
        loadUser().map { cachedUser -> cachedUser.value?.also { change(it); saveUser(it) } != null }
