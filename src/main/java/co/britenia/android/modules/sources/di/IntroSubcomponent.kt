/*
 * IntroActivity can receive IntroViewModelFactory and every sources use case, since SourcesModule
 * binds both.
 */
package co.britenia.android.modules.sources.di

import co.britenia.android.modules.home.activity.IntroActivity

import dagger.Subcomponent

/**
 * Intro subcomponent; injects [IntroActivity] from [SourcesModule].
 */
@Subcomponent(modules = [(SourcesModule::class)])
interface IntroSubcomponent {
    fun inject(activity: IntroActivity)
}
