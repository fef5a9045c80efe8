/*
 * Loads the stored user and re-wraps only its watermarkText in a new Optional for the transformer.
 */
package co.britenia.user.cache

import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import co.britenia.user.repository.UserRepository
import io.reactivex.Observable

/**
 * The stored user's watermark text; empty when there is no user or no text.
 */
class WatermarkTextLoader(private val transformer: ResponseTransformer<Optional<String>>,
                          private val userRepository: UserRepository) {

    fun run(): Observable<Optional<String>> {
        val watermarkText = userRepository.loadUser()
                .map { Optional.of<String>(it.value?.watermarkText) }
        return Observable.wrap(transformer.transform(watermarkText))
    }
}
