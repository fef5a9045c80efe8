/*
 * Fills in the OAuth grant type and scope from the portal params. It then hands the url, headers,
 * credentials and those two values to LoginRepository.signInWithOAuth, and emits the JSON reply
 * through the transformer.
 */
package co.britenia.authentication.usecases

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * Signs in to a listing portal. grant_type and scope come from the portal's params; without a
 * grant_type the password grant is asked for, as the form carries a username and password.
 */
class SignInUseCase(private val transformer: ResponseTransformer<Optional<String?>>,
                    private val loginRepository: LoginRepository) {

    fun executeSignIn(url: String, headers: HashMap<String, String>, email: String, password: String,
                      params: Map<String, String>): Observable<Optional<String?>> {
        val grantType = params["grant_type"] ?: "password"
        // A missing scope key sends an empty string. For example, params holding only scope=read
        // give grantType "password" and scope "read".
        val scope = params["scope"] ?: ""
        return Observable.wrap(transformer.transform(
                loginRepository.signInWithOAuth(url, headers, email, password, grantType, scope)))
    }
}
