/*
 * The push token and its type, carried inside a RegisterDeviceEntity.
 */
package co.britenia.authentication.entities

data class Token(
    val tokenId: String?,
    val tokenType: String?
)
