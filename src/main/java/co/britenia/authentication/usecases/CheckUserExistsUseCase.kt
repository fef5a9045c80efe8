/*
 * Asks the login repository whether an account exists for a phone number, and emits the answer
 * after the shared transformer is applied.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import io.reactivex.Observable

class CheckUserExistsUseCase(private val transformer: ResponseTransformer<Boolean>,
                             private val loginRepository: LoginRepository) {

    fun executeWithPhone(phone: String): Observable<Boolean> {
        return Observable.wrap(transformer.transform(loginRepository.checkUserExists(phone)))
    }
}
