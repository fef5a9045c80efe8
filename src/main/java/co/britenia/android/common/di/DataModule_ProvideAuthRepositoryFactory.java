/*
 * Builds the LoginRepository by calling DataModule.provideAuthRepository with three API clients,
 * NNAuthApi, SourceAuthApi and PushAuthApi, and two mappers, UserDataEntityMapper and
 * RegisterDeviceMapper. All five providers are resolved on every get(), and their results are
 * passed straight through. The AppModule use case factories take a Provider of LoginRepository,
 * and this factory has that type.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.api.NNAuthApi;
import co.britenia.android.data.authentication.api.PushAuthApi;
import co.britenia.android.data.authentication.api.SourceAuthApi;
import co.britenia.android.data.authentication.factory.RegisterDeviceMapper;
import co.britenia.android.data.mapper.UserDataEntityMapper;
import co.britenia.authentication.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the LoginRepository from DataModule.provideAuthRepository. It keeps no instance, so each get() asks the module again.
 */
public final class DataModule_ProvideAuthRepositoryFactory implements Factory<LoginRepository> {
    private final DataModule module;
    private final Provider<NNAuthApi> authApiProvider;
    private final Provider<SourceAuthApi> sourceAuthApiProvider;
    private final Provider<PushAuthApi> pushAuthApiProvider;
    private final Provider<UserDataEntityMapper> userDataEntityMapperProvider;
    private final Provider<RegisterDeviceMapper> registerDeviceMapperProvider;

    public DataModule_ProvideAuthRepositoryFactory(DataModule module, Provider<NNAuthApi> authApiProvider, Provider<SourceAuthApi> sourceAuthApiProvider, Provider<PushAuthApi> pushAuthApiProvider, Provider<UserDataEntityMapper> userDataEntityMapperProvider, Provider<RegisterDeviceMapper> registerDeviceMapperProvider) {
        this.module = module;
        this.authApiProvider = authApiProvider;
        this.sourceAuthApiProvider = sourceAuthApiProvider;
        this.pushAuthApiProvider = pushAuthApiProvider;
        this.userDataEntityMapperProvider = userDataEntityMapperProvider;
        this.registerDeviceMapperProvider = registerDeviceMapperProvider;
    }

    @Override
    public LoginRepository get() {
        return provideLoginRepository();
    }

    /**
     * Arguments go in the order authApi, sourceAuthApi, pushAuthApi, userDataEntityMapper,
     * registerDeviceMapper, matching the module method. Every type differs, so a swap would not
     * compile. Java evaluates the provider calls left to right, so an exception in one skips the
     * ones after it and the module call. A null repository throws NullPointerException.
     */
    public LoginRepository provideLoginRepository() {
        return Preconditions.checkNotNull(module.provideAuthRepository(authApiProvider.get(), sourceAuthApiProvider.get(), pushAuthApiProvider.get(), userDataEntityMapperProvider.get(), registerDeviceMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the same six arguments, in the same order, as the constructor.
     */
    public static Factory<LoginRepository> create(DataModule module, Provider<NNAuthApi> authApiProvider, Provider<SourceAuthApi> sourceAuthApiProvider, Provider<PushAuthApi> pushAuthApiProvider, Provider<UserDataEntityMapper> userDataEntityMapperProvider, Provider<RegisterDeviceMapper> registerDeviceMapperProvider) {
        return new DataModule_ProvideAuthRepositoryFactory(module, authApiProvider, sourceAuthApiProvider, pushAuthApiProvider, userDataEntityMapperProvider, registerDeviceMapperProvider);
    }
}
