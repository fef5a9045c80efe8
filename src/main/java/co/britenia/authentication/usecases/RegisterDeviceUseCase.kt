/*
 * Passes a RegisterDeviceEntity, bundling the installation id, push token and device metadata, to
 * LoginRepository.registerDevice. The reply goes through the shared transformer.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.authentication.entities.RegisterDeviceEntity
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * Registers the device for push notifications.
 */
class RegisterDeviceUseCase(private val transformer: ResponseTransformer<Optional<String?>>,
                            private val loginRepository: LoginRepository) {

    fun register(registerDevice: RegisterDeviceEntity): Observable<Optional<String?>> {
        // Null fields inside the entity are not checked here.
        return Observable.wrap(transformer.transform(loginRepository.registerDevice(registerDevice)))
    }
}
