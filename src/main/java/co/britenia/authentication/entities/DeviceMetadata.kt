/*
 * Describes the device inside a RegisterDeviceEntity; every field may be null, the debug flag
 * included.
 */
package co.britenia.authentication.entities

data class DeviceMetadata(
    val os: String?,
    val osVersion: String?,
    val appVersion: String?,
    val deviceName: String?,
    val deviceLanguage: String?,
    val deviceTimezone: String?,
    val firebaseDebugMode: Boolean?
)
