/*
 * Builds SendMessageUseCase by passing the LoginRepository from loginRepositoryProvider into
 * AppModule.provideSendMessageUseCase. It has the same one-module, one-provider shape as the
 * fetch-token and register-device factories. get() forwards to provideSendMessageUseCase().
 */
package co.britenia.android.common.di;

import co.britenia.authentication.LoginRepository;
import co.britenia.authentication.usecases.SendMessageUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SendMessageUseCase from AppModule.provideSendMessageUseCase. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvideSendMessageUseCaseFactory implements Factory<SendMessageUseCase> {
    private final AppModule module;
    private final Provider<LoginRepository> loginRepositoryProvider;

    public AppModule_ProvideSendMessageUseCaseFactory(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        this.module = module;
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    @Override
    public SendMessageUseCase get() {
        return provideSendMessageUseCase();
    }

    public SendMessageUseCase provideSendMessageUseCase() {
        // The repository is resolved on each call before the module method. If that lookup throws,
        // nothing is built, and a null use case throws NullPointerException.
        return Preconditions.checkNotNull(module.provideSendMessageUseCase(loginRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SendMessageUseCase> create(AppModule module, Provider<LoginRepository> loginRepositoryProvider) {
        return new AppModule_ProvideSendMessageUseCaseFactory(module, loginRepositoryProvider);
    }
}
