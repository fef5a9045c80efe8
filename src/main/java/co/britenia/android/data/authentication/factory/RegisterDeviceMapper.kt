/*
 * Converts a RegisterDeviceEntity into the RegisterDeviceData body that PushAuthApi.registerDevice
 * sends, copying each value into the field names that Token and Metadata serialize. Every source
 * value is read with ?., so a missing part yields nulls instead of throwing.
 */
package co.britenia.android.data.authentication.factory

import co.britenia.android.data.authentication.models.Metadata
import co.britenia.android.data.authentication.models.RegisterDeviceData
import co.britenia.android.data.authentication.models.Token
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject

class RegisterDeviceMapper @Inject constructor(): ObservableMapper<RegisterDeviceEntity, RegisterDeviceData>()
{
    override fun mapFrom(from: RegisterDeviceEntity): RegisterDeviceData
    {
        // A Token is always built, so a null from.token gives Token(null, null), never a null
        // token.
        val token = Token(
            tokenId = from.token?.tokenId,
            tokenType = from.token?.tokenType
        )
        val metadata = Metadata(
            platform = from.metadata?.os,
            os = from.metadata?.osVersion,
            version = from.metadata?.appVersion,
            model = from.metadata?.deviceName,
            locale = from.metadata?.deviceLanguage,
            timezone = from.metadata?.deviceTimezone,
            isNewInstall = from.metadata?.firebaseDebugMode
        )

        return RegisterDeviceData(installationId = from.installationId, token = token, metadata = metadata)
    }
}
