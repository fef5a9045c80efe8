/*
 * Dagger subcomponent that fills OnboardingActivity's injected fields from OnboardingModule and
 * its parent graph.
 */
package co.britenia.android.modules.onboarding.di

import co.britenia.android.modules.onboarding.activity.OnboardingActivity

import dagger.Subcomponent

@Subcomponent(modules = [(OnboardingModule::class)])
interface OnboardingSubcomponent {
    fun inject(activity: OnboardingActivity)
}
