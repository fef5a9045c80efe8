/*
 * Tests SaveUserFromParams against an in-memory users store: execute attaches portal account
 * details to the stored user and emits true, or emits false when no user is stored.
 */
package co.britenia.user.cache

import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.common.IoToMainTransformer
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.entity.UserEntity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveUserFromParamsTest {

    @get:Rule
    val db = AppTestSupport.InMemoryUsers()
    private val users get() = db.users

    // The result is delivered on the main looper, which Robolectric runs only when told to (waitUntil does).
    private val saveSourceUserInfo get() = SaveUserFromParams(IoToMainTransformer(), users)

    @Test
    fun portalAccountIsKeptOnTheStoredUser() {
        users.saveUser(UserEntity(id = "u1", name = "Ann"))

        // The four arguments become a SourceUserInfoEntity in the same order; the test waits for
        // the stream to terminate, then expects the single value true.
        saveSourceUserInfo.execute("ann@portal.example", "encrypted", "77", "{\"userId\":\"77\"}")
                .test().also { o -> waitUntil { o.isTerminated } }.assertValue(true)

        // The user keeps its own fields, here the name, alongside the attached account.
        val stored = users.loadUser().blockingFirst().value
        assertEquals("Ann", stored?.name)
        assertEquals(SourceUserInfoEntity("ann@portal.example", "encrypted", "77", "{\"userId\":\"77\"}"), stored?.sourceUserInfo)
    }

    @Test
    fun withoutAStoredUserNothingIsSaved() {
        // The store is empty here, so the same call emits false.
        saveSourceUserInfo.execute("ann@portal.example", "encrypted", "77", "{}")
                .test().also { o -> waitUntil { o.isTerminated } }.assertValue(false)
    }
}
