/*
 * Single email check built on android.util.Patterns.EMAIL_ADDRESS, held in a stateless object.
 */
package co.britenia.android.common.utils

import android.util.Patterns

object EmailValidator {
    /** True when the whole text is an email address. */
    fun isValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
