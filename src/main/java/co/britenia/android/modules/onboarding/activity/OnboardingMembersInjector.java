/*
 * Injects an OnboardingActivity with its view-model factory and page transformer, both taken from
 * Providers passed to the constructor. injectMembers hands off to injectFields, which fetches the
 * view-model factory first and the page transformer second, with one get per Provider per call.
 */
package co.britenia.android.modules.onboarding.activity;

import co.britenia.android.common.utils.OnboardingPageTransformer;
import co.britenia.android.modules.onboarding.viewmodel.OnboardingViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingMembersInjector implements MembersInjector<OnboardingActivity> {
    private Provider<OnboardingViewModelFactory> viewModelProvider;
    private Provider<OnboardingPageTransformer> pageTransformerProvider;

    public OnboardingMembersInjector(Provider<OnboardingViewModelFactory> viewModelProvider, Provider<OnboardingPageTransformer> pageTransformerProvider) {
        this.viewModelProvider = viewModelProvider;
        this.pageTransformerProvider = pageTransformerProvider;
    }

    @Override
    public void injectMembers(OnboardingActivity instance) {
        injectFields(instance);
    }

    public void injectFields(OnboardingActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectPageTransformer(instance, pageTransformerProvider.get());
    }

    /**
     * The parameter named viewModel holds an OnboardingViewModelFactory, which is stored in
     * onboardingViewModelFactory.
     */
    public static void injectViewModel(OnboardingActivity instance, OnboardingViewModelFactory viewModel) {
        instance.onboardingViewModelFactory = viewModel;
    }

    /**
     * Stores the transformer in the activity's onboardingPageTransformer field.
     */
    public static void injectPageTransformer(OnboardingActivity instance, OnboardingPageTransformer pageTransformer) {
        instance.onboardingPageTransformer = pageTransformer;
    }
}
