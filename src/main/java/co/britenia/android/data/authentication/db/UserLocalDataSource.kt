/*
 * Implements UserRepository over the Room user table, converting between UserEntity and UserData
 * through the two injected mappers. loadUser wraps the query in Observable.fromCallable, so the
 * DAO runs only when subscribed. saveUser and clearUser call the DAO directly on the caller's
 * thread.
 */
package co.britenia.android.data.authentication.db

import co.britenia.android.data.models.UserData
import co.britenia.mapper.ObservableMapper
import co.britenia.common.result.Optional
import co.britenia.user.repository.UserRepository
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable

class UserLocalDataSource(
    database: UsersDatabase,
    private val entityToDataMapper: ObservableMapper<in UserEntity, UserData>,
    private val dataToEntityMapper: ObservableMapper<in UserData, UserEntity>
) : UserRepository {

    private val userDao: UserDao

    init {
        userDao = database.userDao()
    }

    override fun loadUser(): Observable<Optional<UserEntity>> =
        Observable.fromCallable {
            val users = userDao.getUsers()
            if (users.isNotEmpty()) {
                // Only the first row is returned, which is the lowest id because the query sorts
                // ascending; any other rows are ignored.
                Optional.of(dataToEntityMapper.mapFrom(users[0]))
            } else {
                // An empty table gives an empty Optional rather than an error.
                Optional.empty()
            }
        }

    override fun clearUser() {
        userDao.deleteAll()
    }

    override fun saveUser(userEntity: UserEntity) {
        userDao.insertUser(entityToDataMapper.mapFrom(userEntity))
    }
}
