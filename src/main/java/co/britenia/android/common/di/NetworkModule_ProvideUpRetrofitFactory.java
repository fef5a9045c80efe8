/*
 * Exposes NetworkModule.provideUpRetrofit as a Factory<Retrofit>. create stores four providers: an
 * OkHttpClient, the RxJava2 call adapter factory, a converter factory and a PreferencesManager.
 * Each get asks every provider for a value and passes them to the module in that order, caching
 * nothing between calls.
 */
package co.britenia.android.common.di;

import co.britenia.android.common.network.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Supplies the up Retrofit from NetworkModule.provideUpRetrofit. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideUpRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;
    /**
     * This is the only input this Retrofit takes beyond the network pieces; the source Retrofit
     * factory has no counterpart.
     */
    private final Provider<PreferencesManager> prefsProvider;

    public NetworkModule_ProvideUpRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> prefsProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.rxAdapterProvider = rxAdapterProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public Retrofit provideRetrofit() {
        // All four providers are called before the module runs, so an exception from any of them
        // surfaces here. A null Retrofit from the module becomes a NullPointerException.
        return Preconditions.checkNotNull(module.provideUpRetrofit(clientProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> prefsProvider) {
        return new NetworkModule_ProvideUpRetrofitFactory(module, clientProvider, rxAdapterProvider, converterFactoryProvider, prefsProvider);
    }
}
