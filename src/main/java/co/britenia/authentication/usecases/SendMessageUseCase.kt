/*
 * Forwards a message, which may be null, to LoginRepository.sendMessage. The reply, an Optional
 * string, goes through the shared transformer.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * Asks the server to send a test push with this message.
 */
class SendMessageUseCase(private val transformer: ResponseTransformer<Optional<String?>>,
                         private val loginRepository: LoginRepository) {

    fun sendMessage(message: String?): Observable<Optional<String?>> {
        // The message is not checked here, so a null reaches the repository as it is.
        return Observable.wrap(transformer.transform(loginRepository.sendMessage(message)))
    }
}
