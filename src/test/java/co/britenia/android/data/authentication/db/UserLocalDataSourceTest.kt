/*
 * Checks that UserLocalDataSource stores a user with its agent and portal account and reads the
 * same object back. After clearUser it must report no user.
 */
package co.britenia.android.data.authentication.db

import co.britenia.android.AppTestSupport
import co.britenia.user.entity.AgentEntity
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.entity.UserEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLocalDataSourceTest {

    /**
     * Each test gets a new in-memory database, so no user is left over from an earlier test.
     */
    @get:Rule
    val db = AppTestSupport.InMemoryUsers()
    private val users get() = db.users

    @Test
    fun savedUserIsReadBackUntilCleared() {
        val user = UserEntity(id = "u1", email = "ann@example.com", name = "Ann", phone = "+6591234567",
                watermarkText = "Ann Tan",
                agent = AgentEntity("a1", "Agency", "R01", "A1", "L01", "logo.png", "Team", "photo.png", true),
                sourceUserInfo = SourceUserInfoEntity("ann@portal.example", "secret", "77", "{\"userId\":\"77\"}"))

        users.saveUser(user)
        // loadUser emits a wrapper whose value is compared by equality, so every nested field must
        // survive the round trip.
        assertEquals(user, users.loadUser().blockingFirst().value)

        users.clearUser()
        assertFalse(users.loadUser().blockingFirst().hasValue())
    }
}
