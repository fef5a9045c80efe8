/*
 * Wraps NetworkModule.provideSourceRetrofit as a Factory<Retrofit>. create stores three providers:
 * a cookie jar, an RxJava2 call adapter factory and a converter factory. Each get queries all
 * three and passes their current values to the module in that order.
 */
package co.britenia.android.common.di;

import co.britenia.android.common.network.PersistentCookieJar2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Supplies the source Retrofit from NetworkModule.provideSourceRetrofit. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideSourceRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    /**
     * Feeds the first argument of provideSourceRetrofit. This factory takes no OkHttpClient
     * provider, only the cookie jar.
     */
    private final Provider<PersistentCookieJar2> cookieJarProvider;
    private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;

    public NetworkModule_ProvideSourceRetrofitFactory(NetworkModule module, Provider<PersistentCookieJar2> cookieJarProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider) {
        this.module = module;
        this.cookieJarProvider = cookieJarProvider;
        this.rxAdapterProvider = rxAdapterProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public Retrofit provideRetrofit() {
        // The providers are read left to right on each call, so unless they cache, each Retrofit
        // may get a new cookie jar, adapter and converter. A null Retrofit throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideSourceRetrofit(cookieJarProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<PersistentCookieJar2> cookieJarProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider) {
        return new NetworkModule_ProvideSourceRetrofitFactory(module, cookieJarProvider, rxAdapterProvider, converterFactoryProvider);
    }
}
