/*
 * Builds the PersistentCookieJar2 through NetworkModule.provideNnCookieJar, passing it the Context
 * from contextProvider on each get(). The provide method is named provideCommonService, though it
 * returns the cookie jar. The OkHttpClient factory takes this type through its cookieJarProvider,
 * so the client is built on whatever jar the module returns here.
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.common.network.PersistentCookieJar2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PersistentCookieJar2 from NetworkModule.provideNnCookieJar using the injected Context.
 * The jar is not cached here, so each get() asks the module again.
 */
public final class NetworkModule_ProvideNnCookieJarFactory implements Factory<PersistentCookieJar2> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideNnCookieJarFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PersistentCookieJar2 get() {
        return provideCommonService();
    }

    public PersistentCookieJar2 provideCommonService() {
        // A null jar throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNnCookieJar(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Stores the module and Context provider without resolving either.
     */
    public static Factory<PersistentCookieJar2> create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideNnCookieJarFactory(module, contextProvider);
    }
}
