/*
 * Chains two saves in order: the server call comes first, and updateUser on the local copy runs
 * only when the server reported success.
 */
package co.britenia.user.cache

import co.britenia.authentication.LoginRepository
import co.britenia.common.ResponseTransformer
import co.britenia.user.repository.UserRepository
import co.britenia.user.repository.updateUser
import io.reactivex.Observable

/**
 * Saves the watermark text to the profile on the server, then to the stored user. Emits what the
 * server save reported.
 */
class SaveWatermark(private val transformer: ResponseTransformer<Boolean>,
                    private val userRepository: UserRepository,
                    private val loginRepository: LoginRepository) {

    fun saveWatermark(watermarkText: String): Observable<Boolean> {
        val saved = loginRepository.saveWatermarkText(watermarkText)
                .flatMap { savedOnServer ->
                    if (!savedOnServer) Observable.just(false)
                    else userRepository.updateUser { it.watermarkText = watermarkText }.map { savedOnServer }
                }
        return Observable.wrap(transformer.transform(saved))
    }
}
