/*
 * Creates WatermarkViewModel instances from the two injected use cases. It ignores modelClass, and
 * the unchecked cast assumes the requested class is WatermarkViewModel.
 */
package co.britenia.android.modules.authentication.watermark.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.user.cache.SaveWatermark
import co.britenia.user.cache.WatermarkTextLoader

class WatermarkViewModelFactory(private val getWatermarkText: WatermarkTextLoader,
                                private val saveWatermarkText: SaveWatermark) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WatermarkViewModel(getWatermarkText, saveWatermarkText) as T
    }
}
