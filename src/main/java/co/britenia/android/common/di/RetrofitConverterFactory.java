/*
 * Supplies the Converter.Factory binding from the module's provideGsonConverterFactory, which
 * takes no other dependency; get() forwards to provideConverterFactory(), and create() builds the
 * factory.
 */
package co.britenia.android.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class RetrofitConverterFactory implements Factory<Converter.Factory> {
    private final NetworkModule module;

    public RetrofitConverterFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Converter.Factory get() {
        return provideConverterFactory();
    }

    public Converter.Factory provideConverterFactory() {
        // The module is asked again on every call, and a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Converter.Factory> create(NetworkModule module) {
        return new RetrofitConverterFactory(module);
    }
}
