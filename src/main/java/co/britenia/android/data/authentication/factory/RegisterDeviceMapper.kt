package co.britenia.android.data.authentication.factory

import co.britenia.android.data.authentication.models.Metadata
import co.britenia.android.data.authentication.models.RegisterDeviceData
import co.britenia.android.data.authentication.models.Token
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject

/**
 * Copies entity values into request models one to one, with no value changed.
 */
class RegisterDeviceMapper @Inject constructor(): ObservableMapper<RegisterDeviceEntity, RegisterDeviceData>()
{
    override fun mapFrom(from: RegisterDeviceEntity): RegisterDeviceData
    {
        // Token and Metadata are always built. A missing source part yields all-null fields, never
        // a null object.
        val token = Token(
            tokenId = from.token?.tokenId,
            tokenType = from.token?.tokenType
        )
        val metadata = Metadata(
            platform = from.metadata?.platform,
            os = from.metadata?.os,
            version = from.metadata?.version,
            model = from.metadata?.model,
            locale = from.metadata?.locale,
            timezone = from.metadata?.timezone,
            isNewInstall = from.metadata?.isNewInstall
        )

        return RegisterDeviceData(installationId = from.installationId, token = token, metadata = metadata)
    }
}
