/*
 * Builds the OkHttpClient through NetworkModule.provideOkHttpClient from a PersistentCookieJar2
 * and an ArrayList of Interceptor. Those are the types the cookie jar and interceptor factories in
 * this package supply. Both inputs are looked up on each get(), cookie jar first, and passed
 * unchanged.
 */
package co.britenia.android.common.di;

import co.britenia.android.common.network.PersistentCookieJar2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies the shared OkHttpClient from NetworkModule.provideOkHttpClient. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<PersistentCookieJar2> cookieJarProvider;
    private final Provider<ArrayList<Interceptor>> interceptorsProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<PersistentCookieJar2> cookieJarProvider, Provider<ArrayList<Interceptor>> interceptorsProvider) {
        this.module = module;
        this.cookieJarProvider = cookieJarProvider;
        this.interceptorsProvider = interceptorsProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }

    public OkHttpClient provideOkHttpClient() {
        // An exception from either provider stops the build before the module is called. An empty
        // interceptor list is passed through as it is, and a null client becomes a
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideOkHttpClient(cookieJarProvider.get(), interceptorsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<PersistentCookieJar2> cookieJarProvider, Provider<ArrayList<Interceptor>> interceptorsProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, cookieJarProvider, interceptorsProvider);
    }
}
