package co.britenia.user.cache

import android.arch.persistence.room.Room
import android.os.Looper
import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.data.authentication.db.UserLocalDataSource
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.mapper.ListingDomainToEntityMapper
import co.britenia.android.data.mapper.ListingEntityToDomainMapper
import co.britenia.user.entity.SourceUserInfoEntity
import co.britenia.user.entity.UserEntity
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaveUserFromParamsTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UsersDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    private val users = UserLocalDataSource(database, ListingDomainToEntityMapper(), ListingEntityToDomainMapper())

    private val saveSourceUserInfo = SaveUserFromParams(IoToMainTransformer(), users)

    @After
    fun close() = database.close()

    // The result is delivered on the main looper, which Robolectric runs only when told to.
    private fun <T> TestObserver<T>.awaitOnMainLooper(): TestObserver<T> {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (isTerminated) break
            Thread.sleep(10)
        }
        return this
    }

    @Test
    fun portalAccountIsKeptOnTheStoredUser() {
        users.saveUser(UserEntity(id = "u1", name = "Ann"))

        saveSourceUserInfo.execute("ann@portal.example", "encrypted", "77", "{\"userId\":\"77\"}")
                .test().awaitOnMainLooper().assertValue(true)

        val stored = users.loadUser().blockingFirst().value
        assertEquals("Ann", stored?.name)
        assertEquals(SourceUserInfoEntity("ann@portal.example", "encrypted", "77", "{\"userId\":\"77\"}"), stored?.sourceUserInfo)
    }

    @Test
    fun withoutAStoredUserNothingIsSaved() {
        saveSourceUserInfo.execute("ann@portal.example", "encrypted", "77", "{}")
                .test().awaitOnMainLooper().assertValue(false)
    }
}
