/*
 * Holds the watermark screen state in LiveData and calls the load and save use cases. Loaded text
 * and save results are copied into the current WatermarkViewState. Failures from either call are
 * sent to a separate errors stream.
 */
package co.britenia.android.modules.authentication.watermark.viewmodel

import android.arch.lifecycle.MutableLiveData
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.common.result.Optional
import co.britenia.user.cache.SaveWatermark
import co.britenia.user.cache.WatermarkTextLoader
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class WatermarkViewModel(private val getWatermarkText: WatermarkTextLoader,
                         private val saveWatermarkText: SaveWatermark) : BaseViewModel() {

    private val viewState: MutableLiveData<WatermarkViewState> = MutableLiveData()
    private val errors: SingleLiveEvent<Throwable> = SingleLiveEvent()

    init {
        // An initial state is set so that the copy calls below always have a value to copy from.
        viewState.value = WatermarkViewState()
    }

    fun getViewState(): MutableLiveData<WatermarkViewState> {
        return viewState
    }

    fun getErrors(): SingleLiveEvent<Throwable> {
        return errors
    }

    fun loadWatermarkText() {

        // Results with no value are dropped by SuccessFilter, so an empty load leaves the state as
        // it was. Otherwise ResultTextMapper unwraps the text into watermarkText.
        val disposable = getWatermarkText.run()
                .filter(SuccessFilter)
                .map(ResultTextMapper)
                .subscribe({
                    viewState.value = viewState.value?.copy(watermarkText = it)
                }, {
                    errors.value = it
                })
        addDisposable(disposable)
    }

    /**
     * A null argument does nothing. Otherwise the text and the returned flag are written together,
     * and the activity closes when isSaved becomes true.
     */
    fun saveWatermark(newWaterMarkText: String?) {
        newWaterMarkText?.let {
            saveWatermarkText
                    .saveWatermark(it)
                    .subscribe({
                        viewState.value = viewState.value?.copy(watermarkText = newWaterMarkText, isSaved = it)
                    }, {
                        errors.value = it
                    })
        }
    }

    private object ResultTextMapper : Function<Optional<String>, String?> {

        override fun apply(t: Optional<String>): String? {
            return t.value
        }
    }

    private object SuccessFilter : Predicate<Optional<String>> {

        override fun test(t: Optional<String>): Boolean {
            return t.hasValue()
        }
    }
}
