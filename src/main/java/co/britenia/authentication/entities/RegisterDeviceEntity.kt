/*
 * The body that RegisterDeviceUseCase hands over: installation id, push token and device metadata,
 * all of which may be null.
 */
package co.britenia.authentication.entities

data class RegisterDeviceEntity(
    val installationId: String?,
    val token: Token?,
    val metadata: DeviceMetadata?
)
