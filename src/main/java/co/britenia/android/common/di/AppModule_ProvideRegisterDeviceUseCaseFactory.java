/*
 * Builds RegisterDeviceUseCase by passing the LoginRepository from loginRepositoryProvider into
 * AppModule.provideRegisterDeviceUseCase. It has the same shape as the other LoginRepository-based
 * use case factories here: one module, one provider, a get() that forwards to the provide method,
 * and a static create().
 */
package co.britenia.android.common.di;

import co.britenia.authentication.LoginRepository;
import co.britenia.authentication.usecases.RegisterDeviceUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RegisterDeviceUseCase from AppModule.provideRegisterDeviceUseCase. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvideRegisterDeviceUseCaseFactory implements Factory<RegisterDeviceUseCase> {
    private final AppModule module;
    private final Provider<LoginRepository> loginRepositoryProvider;

    public AppModule_ProvideRegisterDeviceUseCaseFactory(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        this.module = module;
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    @Override
    public RegisterDeviceUseCase get() {
        return provideRegisterDeviceUseCase();
    }

    public RegisterDeviceUseCase provideRegisterDeviceUseCase() {
        // The repository is looked up on each call before the module runs. A null
        // RegisterDeviceUseCase becomes a NullPointerException carrying the message given here.
        return Preconditions.checkNotNull(module.provideRegisterDeviceUseCase(loginRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RegisterDeviceUseCase> create(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        return new AppModule_ProvideRegisterDeviceUseCaseFactory(module, loginRepositoryProvider);
    }
}
