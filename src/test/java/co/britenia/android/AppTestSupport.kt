/*
 * Shared helpers for the Robolectric tests. startBackend, used directly and through the Backend
 * rule, resets the process-wide database and analytics singletons that would otherwise stay bound
 * to an earlier test's application. It then writes the backend replacement's address into the
 * settings the app's network graph reads. InMemoryUsers gives data-layer tests their own database
 * instead. waitUntil runs main-looper work on the test thread while background threads post back
 * to it.
 */
package co.britenia.android

import android.Manifest
import android.app.Application
import android.arch.persistence.room.Room
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.di.NetworkModule
import co.britenia.android.data.authentication.db.UserLocalDataSource
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.mapper.UserEntityDataMapper
import co.britenia.android.data.mapper.UserDataEntityMapper
import co.britenia.stub.BackendServer
import com.segment.analytics.Analytics
import com.segment.analytics.integrations.TrackPayload
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the tests share: the application and its permanent settings, the backend replacement and
 * the settings that point the app at it, an in-memory users database, a Retrofit for a
 * MockWebServer, and running work on the io threads or waiting for it to reach the main looper.
 */
object AppTestSupport {

    /**
     * Read on every call rather than stored, because Robolectric creates a new application for
     * each test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The app's "permanent_pref" settings (the base URLs, the onboarding and terms flags, remember-me). */
    val prefs: SharedPreferences get() = app.getSharedPreferences("permanent_pref", Context.MODE_PRIVATE)

    /** The backend replacement for each test, with the app's settings pointed at it. */
    class Backend : ExternalResource() {
        lateinit var server: BackendServer

        override fun before() {
            server = startBackend()
        }

        override fun after() = server.shutdown()
    }

    /** An in-memory users database for each test, and the app's UserLocalDataSource over it. */
    class InMemoryUsers : ExternalResource() {
        lateinit var database: UsersDatabase
        lateinit var users: UserLocalDataSource

        override fun before() {
            // allowMainThreadQueries lets tests call the data source directly on the test thread;
            // being in memory, nothing survives the close in after.
            database = Room.inMemoryDatabaseBuilder(app, UsersDatabase::class.java)
                    .allowMainThreadQueries()
                    .build()
            users = UserLocalDataSource(database, UserEntityDataMapper(), UserDataEntityMapper())
        }

        override fun after() = database.close()
    }

    /**
     * Starts the backend replacement and points the nn and up base URLs at it. Call it before any
     * screen asks the app's graph for an API (the Retrofits are built on first use).
     */
    fun startBackend(): BackendServer {
        // The resets come before the server and settings, so the first database or analytics
        // access in this test builds fresh instances for this application.
        grantInstallPermissions()
        resetDatabase()
        resetAnalytics()
        val server = BackendServer()
        server.start()
        // commit writes synchronously, so the URLs are in place before any screen is launched.
        // Both keys take the same address, so nn and up calls reach one server.
        prefs.edit()
            .putString(NetworkModule.NN_BASE_URL, server.baseUrl())
            .putString(NetworkModule.UP_BASE_URL, server.baseUrl())
            .commit()
        return server
    }

    /**
     * Events AnalyticsTracker hands to Segment from now on: the app's tracker is made first, then
     * Segment's instance is swapped for one whose middleware records each track call (and drops
     * it, so nothing is sent).
     */
    fun recordTracks(): List<TrackPayload> {
        AnalyticsTracker.get(app)
        // A copy-on-write list, because the middleware adds to it from Segment's thread while the
        // test reads it.
        val tracks = CopyOnWriteArrayList<TrackPayload>()
        // The nanoTime tag differs on every call, as Segment refuses a tag already in use in the
        // process. The middleware never proceeds down the chain, which is what drops each event.
        val recorder = Analytics.Builder(app, "test").tag("test-${System.nanoTime()}").collectDeviceId(false)
            .middleware { chain -> (chain.payload() as? TrackPayload)?.let { tracks.add(it) } }
            .build()
        // Segment keeps its default instance in a private static field, so it is swapped by
        // reflection. The earlier value is null when nothing has created one yet.
        val singleton = Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        val replaced = singleton.get(null) as Analytics?
        singleton.set(null, recorder)
        // Shut down once replaced (Segment refuses it for the singleton), which frees its tag.
        replaced?.shutdown()
        return tracks
    }

    /** Android grants the manifest's INTERNET permission at install time; Robolectric doesn't. */
    fun grantInstallPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
    }

    /** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        // The condition is checked after each idle, so it runs at least once, and waitUntil { true
        // } just runs pending main-looper work. Past the deadline the assertion throws
        // AssertionError; the sleep gives background threads time to post.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Runs [query] on an io thread and returns its result, null included: Room refuses the main thread, the test's. */
    fun <T> onIo(query: () -> T): T =
            Observable.fromCallable { listOf(query()) }.subscribeOn(Schedulers.io()).blockingFirst()[0]

    /** A MockWebServer on the loopback address, on a free port. */
    fun startMockServer() = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    /** A Retrofit for [server] with Gson replies and RxJava 2 calls. */
    fun retrofit(server: MockWebServer): Retrofit = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * AnalyticsTracker and Segment keep one instance per process, bound to the first test's
     * application and to its analytics thread, which Robolectric ends with that test.
     */
    private fun resetAnalytics() {
        // Nulling these static fields makes the next AnalyticsTracker.get or Segment lookup build
        // new instances for the current application.
        for ((type, name) in listOf(AnalyticsTracker::class.java to "instance", Analytics::class.java to "singleton")) {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, null)
        }
        // INSTANCES holds the tags in use; clearing it lets a tag from an earlier test be used
        // again.
        val tags = Analytics::class.java.getDeclaredField("INSTANCES")
        tags.isAccessible = true
        (tags.get(null) as MutableList<*>).clear()
    }

    /**
     * UsersDatabase keeps its instance in a static field; each test's application has its own
     * files, so the instance of an earlier test is dropped.
     */
    private fun resetDatabase() {
        // The earlier instance is closed before it is dropped, so the next
        // UsersDatabase.getInstance call cannot hand it back.
        val field = UsersDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as UsersDatabase?)?.close()
        field.set(null, null)
    }
}
