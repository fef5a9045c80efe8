/*
 * A process-wide mutable singleton; the token stays null until something assigns it.
 */
package co.britenia.authentication

/**
 * The access token of the last portal sign-in.
 */
object TokenHolder {
    var token: String? = null
}
