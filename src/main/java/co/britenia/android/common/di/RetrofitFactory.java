package co.britenia.android.common.di;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import co.britenia.android.common.utils.RequestInterceptor;
import co.britenia.android.common.network.PreferencesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Dagger factory for Retrofit, built by NetworkModule.provideNnRetrofit. It keeps no instance, so
 * each get() builds through the module again.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<RequestInterceptor> interceptorProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;
    private final Provider<PreferencesManager> callAdapterFactoryProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> callAdapterFactoryProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.interceptorProvider = interceptorProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public Retrofit provideRetrofit() {
        // Arguments must stay in the module method's order: OkHttpClient, RequestInterceptor,
        // Converter.Factory, PreferencesManager. All four are resolved on every call. A null
        // Retrofit throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNnRetrofit(clientProvider.get(), interceptorProvider.get(), converterFactoryProvider.get(), callAdapterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> callAdapterFactoryProvider) {
        return new RetrofitFactory(module, clientProvider, interceptorProvider, converterFactoryProvider, callAdapterFactoryProvider);
    }
}
