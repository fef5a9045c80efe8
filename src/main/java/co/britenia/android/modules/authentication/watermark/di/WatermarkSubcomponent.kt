package co.britenia.android.modules.authentication.watermark.di

import co.britenia.android.modules.authentication.watermark.WatermarkActivity
import dagger.Subcomponent

/**
 * Built from BriteNiaApp. It only supplies WatermarkActivity's injected fields.
 */
@Subcomponent(modules = [(WatermarkModule::class)])
interface WatermarkSubcomponent {
    fun inject(activity: WatermarkActivity)
}
