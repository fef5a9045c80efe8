/*
 * Checks PathLocalDataSource against the app's UsersDatabase. A path saved twice under one name
 * keeps the later entry, and each name returns its own entry with its maps. An unknown name gives
 * an empty result instead of an error. Saving and reading both run on io threads.
 */
package co.britenia.android.data.paths

import co.britenia.android.AppTestSupport.app
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.sources.factory.PathDataMapper
import co.britenia.android.data.sources.factory.PathMapper
import co.britenia.sources.entities.PathEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PathLocalDataSourceTest {

    @Test
    fun pathsAreSavedAndLookedUpByName() {
        // The app's own database file; Room refuses main-thread access to it, so the work runs on io.
        val paths = PathLocalDataSource(UsersDatabase.getInstance(app),
                PathDataMapper(), PathMapper())
        val login = PathEntity("https://portal.example/login", hashMapOf("Host" to "portal.example"), null)
        val listings = PathEntity("https://portal.example/listings", null, hashMapOf("agent" to "77"))

        Completable.fromAction {
            // Saved first and then overwritten by the next line, which the first assertion below
            // confirms.
            paths.savePath("pgLogin", PathEntity("https://portal.example/old", null, null))
            paths.savePath("pgLogin", login)
            paths.savePath("pgGetAgentListing", listings)
        }.subscribeOn(Schedulers.io()).blockingAwait()

        assertEquals(login, paths.getPath("pgLogin").subscribeOn(Schedulers.io()).blockingFirst().value)
        assertEquals(listings, paths.getPath("pgGetAgentListing").subscribeOn(Schedulers.io()).blockingFirst().value)
        // hasValue being false shows a missing name comes back as an empty value, not as an error
        // or no emission at all.
        assertFalse(paths.getPath("uploadAll").subscribeOn(Schedulers.io()).blockingFirst().hasValue())
    }
}
