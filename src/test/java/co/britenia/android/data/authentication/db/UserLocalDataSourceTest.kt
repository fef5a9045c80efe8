package co.britenia.android.data.authentication.db

import android.arch.persistence.room.Room
import co.britenia.android.data.mapper.ListingDomainToEntityMapper
import co.britenia.android.data.mapper.ListingEntityToDomainMapper
import co.britenia.user.entity.AgentEntity
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.entity.UserEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserLocalDataSourceTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UsersDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    private val users = UserLocalDataSource(database, ListingDomainToEntityMapper(), ListingEntityToDomainMapper())

    @After
    fun close() = database.close()

    @Test
    fun savedUserIsReadBackUntilCleared() {
        val user = UserEntity(id = "u1", email = "ann@example.com", name = "Ann", phone = "+6591234567",
                watermarkText = "Ann Tan",
                agent = AgentEntity("a1", "Agency", "R01", "A1", "L01", "logo.png", "Team", "photo.png", true),
                sourceUserInfo = SourceUserInfoEntity("ann@portal.example", "secret", "77", "{\"userId\":\"77\"}"))

        users.saveUser(user)
        assertEquals(user, users.loadUser().blockingFirst().value)

        users.clearUser()
        assertFalse(users.loadUser().blockingFirst().hasValue())
    }
}
