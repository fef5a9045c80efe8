package co.britenia.android.common.di;

import co.britenia.android.common.utils.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the RequestInterceptor call adapter factory from NetworkModule.provideRxAdapter. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
    private final NetworkModule module;

    public NetworkModule_ProvideRequestInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public RequestInterceptor get() {
        return provideRequestInterceptor();
    }

    public RequestInterceptor provideRequestInterceptor() {
        return Preconditions.checkNotNull(module.provideRxAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RequestInterceptor> create(NetworkModule module) {
        return new NetworkModule_ProvideRequestInterceptorFactory(module);
    }
}
