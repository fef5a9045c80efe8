/*
 * Gives Dagger the list of OkHttp interceptors built by NetworkModule.provideNetworkInterceptors,
 * which needs no inputs. The provide method is named provideCookieList, although it returns
 * interceptors. This ArrayList type is what the OkHttpClient factory takes through its
 * interceptorsProvider.
 */
package co.britenia.android.common.di;

import java.util.ArrayList;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ArrayList of Interceptor from NetworkModule.provideNetworkInterceptors. It needs
 * nothing but the module.
 */
public final class NetworkModule_ProvideNetworkInterceptorsFactory implements Factory<ArrayList<Interceptor>> {
    private final NetworkModule module;

    public NetworkModule_ProvideNetworkInterceptorsFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ArrayList<Interceptor> get() {
        return provideCookieList();
    }

    public ArrayList<Interceptor> provideCookieList() {
        // A null list throws NullPointerException; an empty list passes.
        return Preconditions.checkNotNull(module.provideNetworkInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only wraps the constructor.
     */
    public static Factory<ArrayList<Interceptor>> create(NetworkModule module) {
        return new NetworkModule_ProvideNetworkInterceptorsFactory(module);
    }
}
