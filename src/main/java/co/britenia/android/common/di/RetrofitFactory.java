/*
 * Builds the Retrofit binding from four dependencies: an OkHttpClient, an
 * RxJava2CallAdapterFactory, a Converter.Factory and a PreferencesManager. Each is held as a
 * Provider and resolved only when a Retrofit is requested. get() forwards to provideRetrofit(),
 * which passes all four to NetworkModule.provideNnRetrofit, and create() is the static constructor
 * used for wiring. No Retrofit is kept between calls, so each request reaches the module again.
 */
package co.britenia.android.common.di;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import co.britenia.android.common.network.PreferencesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;
    private final Provider<Converter.Factory> converterFactoryProvider;
    private final Provider<PreferencesManager> prefsProvider;

    /**
     * Only the providers are stored and none is resolved here, so a dependency that is not yet
     * available cannot fail at construction time.
     */
    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> prefsProvider) {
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
        // Arguments must stay in the module method's order: OkHttpClient, RxJava2CallAdapterFactory,
        // Converter.Factory, PreferencesManager. All four are resolved on every call. A null
        // Retrofit throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNnRetrofit(clientProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<PreferencesManager> prefsProvider) {
        return new RetrofitFactory(module, clientProvider, rxAdapterProvider, converterFactoryProvider, prefsProvider);
    }
}
