/*
 * Dagger subcomponent that injects ManageSourcesActivity using ManageSourcesModule's bindings plus
 * those of its parent component.
 */
package co.britenia.android.modules.sources.di

import co.britenia.android.modules.sources.ui.ManageSourcesActivity

import dagger.Subcomponent

@Subcomponent(modules = [(ManageSourcesModule::class)])
interface ManageSourcesSubcomponent {
    fun inject(activity: ManageSourcesActivity)
}
