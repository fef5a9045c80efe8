/*
 * Wraps two private SharedPreferences files: a user file that clearUserPrefs wipes, and a
 * permanent file that nothing here clears, so values such as base-URL overrides outlive a user
 * reset. Public getters and setters pick the file and pass through to four private helpers.
 */
package co.britenia.android.common.network

import android.content.Context
import android.content.SharedPreferences

/**
 * Manage shared preferences
 */
class PreferencesManager(private val context: Context) {
    private val permanentPrefs: SharedPreferences =
        context.getSharedPreferences(
            "permanent_pref",
            Context.MODE_PRIVATE
        )
    private val userPrefs: SharedPreferences =
        context.getSharedPreferences(
            "user_pref",
            Context.MODE_PRIVATE
        )

    /**
     * An absent key reads as false, and readString returns null, so callers cannot tell an unset
     * flag from one stored as false.
     */
    private fun readBoolean(key: String, prefs: SharedPreferences): Boolean {
        return prefs.getBoolean(key, false)
    }

    /**
     * apply updates the in-memory copy at once and writes to disk asynchronously, so a read right
     * after returns the new value.
     */
    private fun writeBoolean(key: String, value: Boolean, prefs: SharedPreferences) {
        prefs.edit().putBoolean(key, value).apply()
    }

    private fun readString(key: String, prefs: SharedPreferences): String? {
        return prefs.getString(key, null)
    }

    private fun writeString(key: String, value: String, prefs: SharedPreferences) {
        prefs.edit().putString(key, value).apply()
    }

    fun getUserBoolean(key: String): Boolean {
        return readBoolean(key, userPrefs)
    }

    fun setUserBoolean(key: String, value: Boolean) {
        writeBoolean(key, value, userPrefs)
    }

    fun getUserString(key: String): String? {
        return readString(key, userPrefs)
    }

    fun setUserString(key: String, value: String) {
        writeString(key, value, userPrefs)
    }

    fun getPermanentBoolean(key: String): Boolean {
        return readBoolean(key, permanentPrefs)
    }

    fun setPermanentBoolean(key: String, value: Boolean) {
        writeBoolean(key, value, permanentPrefs)
    }

    fun getPermanentString(key: String): String? {
        return readString(key, permanentPrefs)
    }

    fun setPermanentString(key: String, value: String) {
        writeString(key, value, permanentPrefs)
    }

    fun clearUserPrefs() {
        userPrefs.edit().clear().apply()
    }
}
