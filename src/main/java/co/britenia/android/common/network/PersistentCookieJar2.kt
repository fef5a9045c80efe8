/*
 * Keeps HTTP cookies for OkHttp in an in-memory set and mirrors persistent ones to a
 * SharedPrefsCookiePersistor, whose stored cookies seed the set at construction. Responses add or
 * replace cookies, requests read the unexpired ones matching the URL, and all three public methods
 * are synchronized on the jar.
 */
package co.britenia.android.common.network

import okhttp3.Cookie
import okhttp3.HttpUrl
import java.util.HashSet

class PersistentCookieJar2(private val cookiePersistor: SharedPrefsCookiePersistor) :
    PersistentCookieJar {
    /**
     * Lives for the jar's lifetime; loadForRequest prunes it, while the persisted copy changes
     * only through saveFromResponse and clearCookies.
     */
    private val cookies: MutableSet<Cookie> = HashSet()

    init {
        cookies.addAll(cookiePersistor.loadCookies())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, newCookies: List<Cookie>?) {
        if (newCookies != null) {
            // Cookie equality includes the value, so a held cookie with the same name, domain and
            // path is removed first: the newly received one replaces it.
            cookies.removeAll { old -> newCookies.any { it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() } }
            cookies.addAll(newCookies)
            // Session cookies stay in memory only; persistent ones are stored under a key per
            // scheme, domain, path and name, so a newer cookie overwrites its stored predecessor.
            cookiePersistor.saveCookies(filterPersistent(newCookies))
        }
    }

    private fun filterPersistent(cookies: List<Cookie>): List<Cookie> {
        val persistentCookies =
            ArrayList<Cookie>()
        for (cookie in cookies) {
            if (cookie.persistent()) {
                persistentCookies.add(cookie)
            }
        }
        return persistentCookies
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val removedCookies = ArrayList<Cookie>()
        val validCookies = ArrayList<Cookie>()
        val cookieIterator = cookies.iterator()
        while (cookieIterator.hasNext()) {
            val currentCookie = cookieIterator.next()
            // Expiry is checked before URL matching, so an expired cookie leaves the set even when
            // it would not match this URL.
            if (isExpired(currentCookie)) {
                removedCookies.add(currentCookie)
                cookieIterator.remove()
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie)
            }
        }
        return validCookies
    }

    private fun isExpired(cookie: Cookie): Boolean {
        return cookie.expiresAt() < System.currentTimeMillis()
    }

    @Synchronized
    fun clearCookies() {
        cookies.clear()
        cookiePersistor.clearAll()
    }
}
