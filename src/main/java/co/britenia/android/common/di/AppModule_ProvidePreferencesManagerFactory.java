/*
 * Builds PreferencesManager through AppModule.provideSharedPrefs, giving it the Context from
 * contextProvider. The module method's name differs from the type it returns, so look for
 * provideSharedPrefs when tracing this binding. get() forwards to providePreferencesManager().
 */
package co.britenia.android.common.di;

import android.content.Context;

import co.britenia.android.common.network.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PreferencesManager from AppModule.provideSharedPrefs. It keeps no instance, so each get() asks the module again.
 */
public final class AppModule_ProvidePreferencesManagerFactory implements Factory<PreferencesManager> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvidePreferencesManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesManager get() {
        return providePreferencesManager();
    }

    public PreferencesManager providePreferencesManager() {
        // contextProvider.get() is called on every invocation, before provideSharedPrefs. A null
        // PreferencesManager throws NullPointerException.
        return Preconditions.checkNotNull(module.provideSharedPrefs(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferencesManager> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvidePreferencesManagerFactory(module, contextProvider);
    }
}
