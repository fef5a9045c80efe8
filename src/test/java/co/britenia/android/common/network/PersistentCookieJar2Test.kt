/*
 * Checks PersistentCookieJar2 over SharedPrefsCookiePersistor. A cookie with the same name, domain
 * and path replaces the stored one. A new jar over the same preferences sees only the cookies that
 * had an expiry.
 */
package co.britenia.android.common.network

import android.app.Application
import co.britenia.android.AppTestSupport.app
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersistentCookieJar2Test {
    private val url = HttpUrl.get("https://www.example.com/")

    /**
     * Without expiresAt, OkHttp builds a session cookie, one whose persistent() is false.
     */
    private fun cookie(name: String, value: String, persistent: Boolean): Cookie {
        val builder = Cookie.Builder().domain("www.example.com").path("/").name(name).value(value)
        if (persistent) builder.expiresAt(System.currentTimeMillis() + 3_600_000)
        return builder.build()
    }

    /**
     * Every jar reads and writes the same "CookiePersistence" preferences, so a second jar acts
     * like the app after a restart.
     */
    private fun jar() = PersistentCookieJar2(SharedPrefsCookiePersistor(app, "CookiePersistence"))

    @Test fun newerCookieReplacesOneOfSameNameDomainAndPath() {
        val jar = jar()
        jar.saveFromResponse(url, listOf(cookie("session", "old", true)))
        jar.saveFromResponse(url, listOf(cookie("session", "new", true)))

        assertEquals(listOf("new"), jar.loadForRequest(url).map { it.value() })
    }

    @Test fun onlyPersistentCookiesOutliveTheJar() {
        jar().saveFromResponse(url, listOf(cookie("kept", "1", true), cookie("dropped", "2", false)))

        assertEquals(listOf("kept"), jar().loadForRequest(url).map { it.name() })
    }
}
