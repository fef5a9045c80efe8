/*
 * Watermark screen state: current text and whether saving succeeded.
 */
package co.britenia.android.modules.authentication.watermark.viewmodel

data class WatermarkViewState(val watermarkText: String? = null,
                              val isSaved: Boolean = false)
