/*
 * Gives Dagger the RxJava2CallAdapterFactory from NetworkModule.provideRxAdapter, which takes no
 * inputs. That type is the Retrofit call adapter for RxJava 2 return types, and this class only
 * supplies it. get() forwards to provideRxAdapter(), which rejects null with a
 * NullPointerException.
 */
package co.britenia.android.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Supplies the RxJava2CallAdapterFactory from NetworkModule.provideRxAdapter. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideRxAdapterFactory implements Factory<RxJava2CallAdapterFactory> {
    private final NetworkModule module;

    public NetworkModule_ProvideRxAdapterFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public RxJava2CallAdapterFactory get() {
        return provideRxAdapter();
    }

    public RxJava2CallAdapterFactory provideRxAdapter() {
        return Preconditions.checkNotNull(module.provideRxAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor with this module.
     */
    public static Factory<RxJava2CallAdapterFactory> create(NetworkModule module) {
        return new NetworkModule_ProvideRxAdapterFactory(module);
    }
}
