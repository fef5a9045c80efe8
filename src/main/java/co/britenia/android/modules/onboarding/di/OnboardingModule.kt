/*
 * Dagger bindings for the onboarding screen: the view-model factory is built from the repository
 * and preferences that the graph supplies. The pager transformer is created fresh on each request
 * because neither provider is scoped.
 */
package co.britenia.android.modules.onboarding.di

import co.britenia.android.common.utils.OnboardingPageTransformer
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.onboarding.repository.OnboardingRepository
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModelFactory

import dagger.Module
import dagger.Provides

@Module
class OnboardingModule {

    @Provides
    fun provideOnboardingViewModelFactory(
        onboardingRepository: OnboardingRepository,
        upSharedPrefs: PreferencesManager
    ): OnboardingViewModelFactory = OnboardingViewModelFactory(
        onboardingRepository,
        upSharedPrefs
    )

    /**
     * Supplies the pager page transformer.
     */
    @Provides
    fun providePageTransformer(): OnboardingPageTransformer =
        OnboardingPageTransformer()
}
