/*
 * Forwards the user id and installation id to LoginRepository.deregisterDevice. The reply, an
 * Optional string, goes through the shared transformer.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * Deregisters the device from push notifications, as on logout.
 */
class FetchUserTokenUseCase(private val transformer: ResponseTransformer<Optional<String?>>,
                            private val loginRepository: LoginRepository) {

    fun deregisterDevice(userId: String?, installationId: String?): Observable<Optional<String?>> {
        // wrap turns the ObservableSource from transform back into an Observable. Ids that are
        // null are passed on without checking.
        return Observable.wrap(transformer.transform(loginRepository.deregisterDevice(userId, installationId)))
    }
}
