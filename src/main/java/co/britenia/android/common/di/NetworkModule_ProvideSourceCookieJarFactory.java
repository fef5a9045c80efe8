/*
 * Adapts NetworkModule.providePgCookieJar to a Factory. create wraps a module and a Context
 * provider, and get routes through providePersistentCookieJar2, which pulls a Context from the
 * provider on every call and hands it to the module.
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.common.network.PersistentCookieJar2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the pg cookie jar from NetworkModule.providePgCookieJar. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideSourceCookieJarFactory implements Factory<PersistentCookieJar2> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideSourceCookieJarFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PersistentCookieJar2 get() {
        return providePersistentCookieJar2();
    }

    public PersistentCookieJar2 providePersistentCookieJar2() {
        // A null from the module fails here with a NullPointerException carrying this message, so
        // callers of get() never receive null.
        return Preconditions.checkNotNull(module.providePgCookieJar(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PersistentCookieJar2> create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideSourceCookieJarFactory(module, contextProvider);
    }
}
