/*
 * Builds FetchUserTokenUseCase by passing the LoginRepository from loginRepositoryProvider into
 * AppModule.provideFetchUserTokenUseCase. The repository is requested on every get(). Whether use
 * cases share one repository therefore depends on how that provider is bound. A null result from
 * the module fails with NullPointerException and never reaches the caller.
 */
package co.britenia.android.common.di;

import co.britenia.authentication.LoginRepository;
import co.britenia.authentication.usecases.FetchUserTokenUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FetchUserTokenUseCase from AppModule.provideFetchUserTokenUseCase. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvideFetchUserTokenUseCaseFactory implements Factory<FetchUserTokenUseCase> {
    private final AppModule module;
    private final Provider<LoginRepository> loginRepositoryProvider;

    public AppModule_ProvideFetchUserTokenUseCaseFactory(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        this.module = module;
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    @Override
    public FetchUserTokenUseCase get() {
        return provideFetchUserTokenUseCase();
    }

    public FetchUserTokenUseCase provideFetchUserTokenUseCase() {
        // The repository is looked up before the module method runs, so if that lookup throws, the
        // module is never called.
        return Preconditions.checkNotNull(module.provideFetchUserTokenUseCase(loginRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FetchUserTokenUseCase> create(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        return new AppModule_ProvideFetchUserTokenUseCaseFactory(module, loginRepositoryProvider);
    }
}
