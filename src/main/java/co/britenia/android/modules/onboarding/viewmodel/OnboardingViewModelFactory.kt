/*
 * Builds the onboarding view model with the injected repository and preferences; create ignores
 * modelClass and casts unchecked to T, so it must only be asked for OnboardingViewModel.
 */
package co.britenia.android.modules.onboarding.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.onboarding.repository.OnboardingRepository

class OnboardingViewModelFactory(
    private val onboardingRepository: OnboardingRepository,
    private val sharedPrefs: PreferencesManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OnboardingViewModel(onboardingRepository, sharedPrefs) as T

}
