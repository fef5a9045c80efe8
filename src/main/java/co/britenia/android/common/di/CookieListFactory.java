package co.britenia.android.common.di;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ArrayList of okhttp3.s from NetworkModule.provideNetworkInterceptors. It needs
 * nothing but the module.
 */
public final class CookieListFactory implements Factory<ArrayList<okhttp3.s>> {
    private final NetworkModule module;

    public CookieListFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ArrayList<okhttp3.s> get() {
        return provideCookieList();
    }

    public ArrayList<okhttp3.s> provideCookieList() {
        // A null list throws NullPointerException; an empty list passes.
        return Preconditions.checkNotNull(module.provideNetworkInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ArrayList<okhttp3.s>> create(NetworkModule module) {
        return new CookieListFactory(module);
    }
}
