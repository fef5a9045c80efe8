/*
 * Gives Dagger the OnboardingRepository from DataModule.provideOnboardingRepository. That method
 * takes no arguments, so the factory holds nothing but the module. get() forwards to
 * provideOnboardingRepository(), where a null result becomes a NullPointerException.
 */
package co.britenia.android.common.di;

import co.britenia.android.modules.onboarding.repository.OnboardingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OnboardingRepository from DataModule.provideOnboardingRepository. It keeps no instance, so each get() asks the module again.
 */
public final class DataModule_ProvideOnboardingRepositoryFactory implements Factory<OnboardingRepository> {
    private final DataModule module;

    public DataModule_ProvideOnboardingRepositoryFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public OnboardingRepository get() {
        return provideOnboardingRepository();
    }

    public OnboardingRepository provideOnboardingRepository() {
        return Preconditions.checkNotNull(module.provideOnboardingRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor with this module.
     */
    public static Factory<OnboardingRepository> create(DataModule module) {
        return new DataModule_ProvideOnboardingRepositoryFactory(module);
    }
}
