/*
 * Stores OkHttp cookies as Gson JSON strings in a named SharedPreferences file, one entry per
 * cookie, and reads them all back for PersistentCookieJar2 when it starts.
 */
package co.britenia.android.common.network

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Cookie

class SharedPrefsCookiePersistor(context: Context, name: String) {
    private val sharedPreferences: SharedPreferences
    private val gson: Gson
    fun loadCookies(): List<Cookie> {
        val cookies: MutableList<Cookie> =
            ArrayList(
                sharedPreferences.all.size
            )
        // Every entry is cast to String, so the file must hold only what saveCookies writes; a
        // value that parses to null is skipped.
        for ((_, storedValue) in sharedPreferences.all.entries) {
            val value = storedValue as String
            val cookie = gson.fromJson(value, Cookie::class.java)
            if (cookie != null) {
                cookies.add(cookie)
            }
        }
        return cookies
    }

    fun saveCookies(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        for (cookie in cookies) {
            val key = cookieKey(cookie)
            val value = gson.toJson(cookie)
            editor.putString(key, value)
        }
        editor.apply()
    }

    private fun cookieKey(cookie: Cookie): String {
        return "${if (cookie.secure()) "https" else "http"}://${cookie.domain()}${cookie.path()}|${cookie.name()}"
    }

    fun clearAll() {
        // Removes every stored cookie in this file; any cookies already loaded into a jar's memory
        // stay there.
        sharedPreferences.edit().clear().apply()
    }

    init {
        sharedPreferences =
            context.getSharedPreferences(
                name,
                Context.MODE_PRIVATE
            )
        gson =
            GsonBuilder().create()
    }
}
